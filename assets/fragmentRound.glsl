#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;
varying vec2 v_worldPos;

uniform sampler2D u_texture;
uniform float u_upFade;
uniform float u_dwnFade;
uniform float u_lenFade;
uniform float u_radius;
uniform vec2 u_centerPoint;
uniform float u_angle;

// The position fade of fragment.glsl, and outside the circle of u_radius around u_centerPoint
// nothing is drawn (rounded avatars); with u_angle > 0 (degrees, clockwise from the top) that sector is
// left out too (the seat timer's ring).
void main()
{
    float len = max(u_lenFade, 0.0001);
    float fade = clamp((u_upFade - v_worldPos.y) / len, 0.0, 1.0) * clamp((v_worldPos.y - u_dwnFade) / len, 0.0, 1.0);
    float round = 1.0 - smoothstep(u_radius - 1.0, u_radius, distance(v_worldPos, u_centerPoint));
    vec2 d = v_worldPos - u_centerPoint;
    float a = mod(degrees(atan(d.x, d.y)) + 360.0, 360.0);
    if (u_angle > 0.0 && a < u_angle) round = 0.0;
    vec4 c = v_color * texture2D(u_texture, v_texCoords);
    gl_FragColor = vec4(c.rgb, c.a * fade * round);
}
