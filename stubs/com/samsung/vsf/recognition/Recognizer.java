/*
 * Stand-in for the vendor speech SDK's Recognizer (com.samsung.vsf.recognition), which is not available:
 * only the handler type that Cmd.execute takes.
 */
package com.samsung.vsf.recognition;

public class Recognizer {
    public interface CmdHandler {
    }
}
