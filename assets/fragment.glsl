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

// Fades out over u_lenFade units above u_upFade and below u_dwnFade.
void main()
{
    float len = max(u_lenFade, 0.0001);
    float fade = clamp((u_upFade - v_worldPos.y) / len, 0.0, 1.0) * clamp((v_worldPos.y - u_dwnFade) / len, 0.0, 1.0);
    vec4 c = v_color * texture2D(u_texture, v_texCoords);
    gl_FragColor = vec4(c.rgb, c.a * fade);
}
