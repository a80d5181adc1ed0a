/*
 * A mutable record holding a type code, a flag, a timestamp, a byte payload and paired char, byte,
 * float and double fields, filled through setters and rendered as text by toString. The
 * constructors chain: the no-argument one calls reset to set defaults, and each longer one adds
 * type, then flag, then payload on top. toString uses type to pick which fields to print. A
 * nonzero Reading.counter makes a matched case fall through into the lower-numbered cases as well.
 */
package org.cyvadex.ios.nav.tool;

import java.util.Date;

public class DataRecord {

    /**
     * Built once at class load and used only as the leading text of type 3 output.
     */
    private static final String typeNames = decode("");
    private char code;
    private long timestamp;
    private int type;
    private boolean flag;
    private byte small;
    private byte small2;
    private char letter;
    private char letter2;
    private float ratio;
    private float ratio2;
    private float ratio3;
    private float level;
    private float level2;
    private double scalar;
    private double scalar2;
    private byte[] payload;

    public DataRecord() {
        reset();
    }

    public DataRecord(final int type) {
        this();
        setType(type);
    }
    
    public DataRecord(final int type, boolean flag) {
        this(type);
        setFlag(flag);
    }

    public DataRecord(final int type, boolean flag, byte[] payload) {
        this(type, flag);
        setPayload(payload);
    }

    /**
     * XORs each char with a key that cycles through five values by index modulo 5, so index 7 uses
     * key 105 (7 % 5 = 2). XOR undoes itself, so running the same key cycle twice restores the
     * input.
     */
    private static String decode(String blob) {
        final char[] buf = blob.toCharArray();
        for (int idx = 0, len = buf.length; len > idx; ++idx) {
            buf[idx] = (char) ((int) buf[idx] ^
                    ((idx % 5 == 0) ? 7 :
                     ((idx % 5 == 1) ? 89 :
                      ((idx % 5 == 2) ? 105 :
                       ((idx % 5 == 3) ? 125 :
                        34)))));
        }
        // Interning makes equal results share one String instance.
        return new String(buf).intern();
    }

    /**
     * Sets every char field except letter's pair partner rules aside: code, letter and letter2
     * become 'U', numbers become zero and payload becomes null. type, flag and small2 are left as
     * they were, so a reused record keeps them across a reset.
     */
    public void reset() {
        setScalar(0.0d);
        setLetter('U');
        setScalar2(0.0d);
        setLetter2('U');
        setSmall((byte) 0);
        setRatio(0.0f);
        setRatio2(0.0f);
        setRatio3(0.0f);
        setTimestamp(0l);
        setCode('U');
        setLevel(0.0f);
        setLevel2(0.0f);
        setPayload(null);
    }

    public void setSmall(byte small) {
        this.small = small;
    }

    public void setLetter(char letter) {
        this.letter = letter;
    }

    public void setScalar(double scalar) {
        this.scalar = scalar;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Stores the caller's array reference as given, so later changes to that array show through
     * this record.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    /**
     * Writes small2; reset never touches small2, so only this setter changes it after
     * construction.
     */
    public void setSmall2(byte small) {
        this.small2 = small;
    }

    public void setLetter2(char letter) {
        this.letter2 = letter;
    }

    public void setScalar2(double scalar) {
        this.scalar2 = scalar;
    }

    public void setRatio2(float ratio) {
        this.ratio2 = ratio;
    }

    public double getScalar() {
        return scalar;
    }

    public void setCode(char code) {
        this.code = code;
    }

    public void setRatio3(float ratio) {
        this.ratio3 = ratio;
    }

    public char getLetter() {
        return letter;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public double getScalar2() {
        return scalar2;
    }

    public void setLevel2(float level) {
        this.level2 = level;
    }

    public char getLetter2() {
        return letter2;
    }

    public byte getSmall() {
        return small;
    }

    public byte getSmall2() {
        return small2;
    }

    public float getRatio() {
        return ratio;
    }

    public float getRatio2() {
        return ratio2;
    }

    public float getRatio3() {
        return ratio3;
    }

    public boolean isFlag() {
        return flag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public char getCode() {
        return code;
    }

    public float getLevel2() {
        return level2;
    }

    @Override
    public String toString() {
        // Read once per call, so all cases in one rendering agree on the same mode.
        final boolean enhanced = Reading.counter != 0;
        final StringBuffer buf = new StringBuffer();
        // With counter at zero, type 3 prints typeNames, level and level2 and stops. With counter
        // nonzero, type 3 runs on through the type 2 and type 1 sections, and type 2 runs on
        // through type 1.
        switch (type) {
            case 3:
                buf.append(typeNames).
                        append(level).
                        append("").
                        append(level2);
                if (!enhanced) {
                    break;
                }
                // falls through
            case 2:
                // The timestamp is rendered with java.util.Date as milliseconds since the epoch in
                // the default time zone, so the 0 set by reset prints the epoch instant.
                buf.append(scalar).
                        append(letter).
                        append("").
                        append(scalar2).
                        append(letter2).
                        append("").
                        append((new Date(timestamp)).toString()).
                        append("").
                        append(code).
                        append("").
                        append(level).
                        append("").
                        append(level2);
                if (!enhanced) {
                    break;
                }
                // falls through
            case 1:
                buf.append(scalar).
                        append(letter).
                        append("").
                        append(scalar2).
                        append(letter2).
                        append("").
                        append(small).
                        append("").
                        append(small2).
                        append("").
                        append(ratio).
                        append("").
                        append(ratio2).
                        append("").
                        append(ratio3).
                        append("").
                        append(flag);
                // In the fall-through mode the type 1 section ends with flag printed a second
                // time, followed by type.
                if (enhanced) {
                    buf.append(flag).
                            append("").
                            append(type);
                }
                break;
            // Any type other than 1, 2 or 3 prints only flag and type.
            default:
                buf.append(flag).
                        append("").
                        append(type);
        }
        return buf.toString();
    }
}
