attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord0;

uniform mat4 u_projTrans;
uniform mat4 u_wrldTrans;

varying vec4 v_color;
varying vec2 v_texCoords;
varying vec2 v_worldPos;

void main()
{
    v_color = a_color;
    v_color.a = v_color.a * (255.0 / 254.0);
    v_texCoords = a_texCoord0;
    vec4 world = u_wrldTrans * a_position;
    v_worldPos = world.xy;
    gl_Position = u_projTrans * a_position;
}
