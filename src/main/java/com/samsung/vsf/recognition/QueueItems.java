/*
 * Pairs a result Properties with an int priority and orders items by ascending priority, so the
 * smallest number comes first in any sorted or priority-ordered collection.
 */
package com.samsung.vsf.recognition;

import java.util.Properties;

public class QueueItems implements Comparable{
    int priority;
    Properties asrResult;

    @Override
    public int compareTo(Object items) {
        // The cast makes overload resolution pick the typed compareTo below; an argument that is
        // not a QueueItems throws ClassCastException.
        return this.compareTo((QueueItems)items);
    }

    QueueItems(int priority, Properties asrResult){
        this.priority = priority;
        this.asrResult = asrResult;

    }

    int getPriority(){
        return priority;
    }

    Properties getASRResult(){
        return asrResult;
    }


    public int compareTo(QueueItems obj) {
        if(obj == null){
            return 1;
        }
        else{
            // Priority 2 against 5 gives -3, so the 2 sorts first; a null other always counts as
            // smaller.
            return (this.getPriority() - obj.getPriority());
        }
    }
}
