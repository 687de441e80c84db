/*
 * Abstract command run through execute with a Recognizer.CmdHandler; subclasses may call
 * setClearQueue, a one-way flag that shouldClearQueue reports.
 */
package com.samsung.vsf.recognition;

/** Base command */
public abstract class Cmd {
    protected boolean shouldClear = false;

    protected void setClearQueue(){
        shouldClear = true ;
    }


    public boolean shouldClearQueue() {
        return shouldClear;
    }

    public abstract void execute(Recognizer.CmdHandler cmdHandler);
}
