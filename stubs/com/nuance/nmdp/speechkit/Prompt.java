// Stand-in for the vendor speech SDK's Prompt (com.nuance.nmdp.speechkit): an audio prompt made from a raw resource.
package com.nuance.nmdp.speechkit;

public class Prompt {
    Prompt(int resourceId) {
    }
}
