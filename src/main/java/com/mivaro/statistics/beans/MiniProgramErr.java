package com.mivaro.statistics.beans;

/**
 * An error of a mini program.
 */
public class MiniProgramErr {
    public String programId;
    public String pagePath;
    public String errorType;
    public String errorMessage;
}
