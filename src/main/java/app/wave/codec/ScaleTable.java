package app.wave.codec;

/**
 * Held by Frame; Frame calls none of its members.
 */
public class ScaleTable
{
}
