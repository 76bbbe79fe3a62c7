#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
// Origin and size of the drawn region inside its texture (RoundedImage).
uniform vec4 u_uvParams;

// Draws the region cut to the circle inscribed in it (rounded avatars).
void main()
{
    vec2 local = (v_texCoords - u_uvParams.xy) / u_uvParams.zw;
    float inside = 1.0 - smoothstep(0.49, 0.5, distance(local, vec2(0.5, 0.5)));
    vec4 c = v_color * texture2D(u_texture, v_texCoords);
    gl_FragColor = vec4(c.rgb, c.a * inside);
}
