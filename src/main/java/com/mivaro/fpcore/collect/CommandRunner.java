/*
 * Starts one "sh", writes each command to its stdin on its own line followed by "exit", then reads
 * stdout to the end and returns it trimmed. stderr is not read, and any failure gives an empty
 * output rather than null.
 */
package com.mivaro.fpcore.collect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Runs shell commands in one "sh" and gives back what they printed.
 */
public class CommandRunner {

    public static class Result {
        public final String output;

        Result(String output) {
            this.output = output;
        }
    }

    public static Result run(List<String> commands) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            OutputStream in = process.getOutputStream();
            for (String command : commands) {
                in.write((command + "\n").getBytes());
            }
            // Without "exit" and closing stdin, the shell would keep waiting for input and the
            // read loop would never end.
            in.write("exit\n".getBytes());
            in.close();
            InputStream out = process.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int n;
            while ((n = out.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            process.waitFor();
            return new Result(buffer.toString().trim());
        } catch (Exception e) {
            return new Result("");
        } finally {
            // The process is destroyed on every path, including after a failure.
            if (process != null) {
                process.destroy();
            }
        }
    }
}
