package com.prirara.filter;

/**
 * One effect of an effect file: its name and its two shaders.
 */
public class VideoEffect {

    private String name;
    private String vertexShader;
    private String fragmentShader;

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getVertexShader() {
        return vertexShader;
    }

    void setVertexShader(String vertexShader) {
        this.vertexShader = vertexShader;
    }

    public String getFragmentShader() {
        return fragmentShader;
    }

    void setFragmentShader(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }
}
