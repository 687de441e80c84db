package com.samsung.voiceserviceplatform.voiceserviceframework;

/**
 * Holds bit-stream state only; every field starts at zero until set elsewhere.
 */
public class SpeexBits {
    int bytePtr; /**< Pointer to the char buffer */
    int bitPtr; /**< Position of the next bit to read/write */
    int nbBits; /**< Number of bits in the buffer */
    int owner; /**< Does the struct "own" the "chars" array */
    protected long address;
}
