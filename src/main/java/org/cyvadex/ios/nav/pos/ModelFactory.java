/*
 * Maps a model name to a new PositionListener: each of three name constants selects
 * PositionAverager, AveragingPositionFilter or PositionFilter, and every call builds a fresh
 * object.
 */
package org.cyvadex.ios.nav.pos;

public final class ModelFactory {

    private static final String[] strings =
            decode(new String[]{"", "", ""}, new int[]{36, 34, 11, 72, 53});

    // string constants are stored XOR-encoded with a repeating key
    private static String[] decode(final String[] encoded, final int[] keys) {
        final String[] decoded = new String[encoded.length];
        for(int i = 0; i < encoded.length; ++i){
            final char[] chars = encoded[i].toCharArray();
            for(int j = 0; j < chars.length; ++j){
                chars[j] = (char) (keys[j % keys.length] ^ chars[j]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * A null name and any name that matches none of the three constants both yield null, so
     * callers must check the result before using it.
     */
    public static PositionListener create(final String className) {

        PositionListener modelObject = null;
        if(className == null){
            modelObject = null;
        }else if(className.equals(strings[1])){
            modelObject =  new PositionAverager();
        }else if(className.equals(strings[0])){
            modelObject = new AveragingPositionFilter();
        }else if(className.equals(strings[2])){
            modelObject =  new PositionFilter();
        }
        return modelObject;
    }
}
