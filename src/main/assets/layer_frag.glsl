precision mediump float;
uniform sampler2D uTexture;
uniform int uShadowLayer;
uniform float intensity;
uniform vec3 shadowColor;
varying vec2 vTexPosition;

void main() {
    vec4 color = texture2D(uTexture, vTexPosition);
    if (uShadowLayer == 1) {
        // The shadow keeps the texture's coverage and takes the shadow colour.
        gl_FragColor = vec4(shadowColor, color.a * intensity);
    } else {
        gl_FragColor = color;
    }
}
