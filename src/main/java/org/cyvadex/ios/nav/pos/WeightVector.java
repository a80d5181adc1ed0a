/*
 * Holds non-negative float weights keyed by ItemKey and combines several vectors into one by a
 * weighted sum. Access to the map goes through synchronized methods, except weightCount and
 * toString. getWeights hands out a copy, which blend iterates while fetching each weight with a
 * short-locked getWeight call. Each new instance also gets an id from IdGenerator at creation.
 */
package org.cyvadex.ios.nav.pos;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.cyvadex.ios.common.IdGenerator;
import org.cyvadex.ios.common.ItemKey;

public class WeightVector implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String[] strings =
            decode(new String[]{"", "", "", ""}, new int[]{79, 82, 73, 42, 48});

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

    public WeightVector(){}

    /**
     * The given map becomes the backing map as is, so changes through either reference are seen by
     * both. setWeight's non-negative check is not applied to the entries it already holds.
     */
    public WeightVector(Map<ItemKey, Float> weights) {
        this.weights = weights;
    }

    /**
     * The field initializer runs before the constructor body, so the map-taking constructor
     * replaces this empty map.
     */
    private Map<ItemKey, Float> weights = new HashMap<ItemKey, Float>();
    /**
     * Transient: a deserialized vector has 0 here, because field initializers don't run on
     * deserialization; new vectors get the next IdGenerator id.
     */
    private transient long createdAt = IdGenerator.nextId();

    /**
     * Returns null when either array is null or their lengths differ. Otherwise it sums factor
     * times weight per key over all vectors, and a key absent from a vector adds nothing. Every
     * element of vectors must be non-null. Example with verbose off: A{k:0.5} and B{k:0.2, m:1.0}
     * with factors {2, 0.5} give k = 0.5*2 + 0.2*0.5 = 1.1 and m = 1.0*0.5 = 0.5. Negative factors
     * can produce negative results, since the new map bypasses setWeight.
     */
    public static WeightVector blend(final WeightVector[] vectors, final float[] factors) {
        final boolean debug = Position2D.verbose;
        WeightVector returnVector = null;
        if(vectors != null && factors != null && vectors.length == factors.length){
            final Map<ItemKey, Float> newWeights = new HashMap<>();
            for(int i = 0; i < vectors.length; ++i){
                final WeightVector vector = vectors[i];
                final Map<ItemKey, Float> vectorWeights = vector.getWeights();
                // getWeights returns null for an empty vector, so empty inputs are skipped rather
                // than iterated.
                if(vectorWeights != null){
                    for(final Iterator<ItemKey> iterator = vectorWeights.keySet().iterator(); iterator.hasNext();){
                        final ItemKey key = iterator.next();
                        Float weight = newWeights.get(key);
                        if(weight == null){
                            weight = vectors[i].getWeight(key) * factors[i];
                            if(debug){
                                weight = weight.floatValue() + (vectors[i].getWeight(key) * factors[i]);
                            }
                        }else{
                            weight = weight.floatValue() + (vectors[i].getWeight(key) * factors[i]);
                        }
                        newWeights.put(key, weight);
                    }

                }
            }

            returnVector = new WeightVector(newWeights);
        }
        return returnVector;
    }

    /**
     * A missing key and a null key both read as 0, so callers can't tell an absent key from a
     * stored zero.
     */
    public synchronized float getWeight(final ItemKey key) {
        float weight = 0;
        if(key != null){
            final Float value = weights.get(key);
            if(value != null){
                weight = value.floatValue();
            }
        }
        return weight;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public synchronized void setWeight(final ItemKey key, final float weight) {
        // Null keys and negative weights are silently ignored; NaN also fails weight >= 0 and is
        // dropped, while 0 is stored.
        if(key != null && weight >= 0){
            weights.put(key, Float.valueOf(weight));
        }
    }

    /**
     * Returns a snapshot copy, or null rather than an empty map when there are no weights; callers
     * must null-check, as blend does.
     */
    public synchronized Map<ItemKey, Float> getWeights() {
        Map<ItemKey, Float> result = null;
        if(!weights.isEmpty()){
            result = new HashMap<>();
            result.putAll(weights);
        }
        return result;
    }

    public int weightCount() {
        return weights.size();
    }

    @Override
    public String toString(){
        final boolean debug = Position2D.verbose;
        final StringBuilder retVal = new StringBuilder();
        if(weights.isEmpty()){
            retVal.append("");
        }else{
            // Output is a header constant and the entry count, then for each entry a separator
            // constant, the key's secondary part, its cached number and the weight, then a closing
            // constant. In verbose mode the first entry is written before the loop, which
            // continues from the same iterator, so each entry still appears once.
            final Set<ItemKey> keys = weights.keySet();
            final StringBuffer sb = new StringBuffer(strings[1]);
            sb.append(keys.size());
            final Iterator<ItemKey> iterator = keys.iterator();
            if(debug){
                final ItemKey k = iterator.next();
                final Float weight = weights.get(k);
                sb.append(strings[3]).append(k.getSecondary()).append(strings[0]).append(k.getCachedNumber()).append("").append(weight.floatValue());
            }
            while(iterator.hasNext()){
                final ItemKey k = iterator.next();
                final Float weight = weights.get(k);
                sb.append(strings[3]).append(k.getSecondary()).append(strings[0]).append(k.getCachedNumber()).append("").append(weight.floatValue());
            }
            sb.append(strings[2]);
            retVal.append(sb.toString());
        }

        return retVal.toString();
    }
}
