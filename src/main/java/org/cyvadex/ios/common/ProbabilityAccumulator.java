/*
 * Keeps a running weight for each label, tracks the label with the highest weight, and turns the
 * weights into two lists of scores. Weights are added one at a time through accumulate or in bulk
 * through merge; each addition rescans the map to refresh the dominant label. getGroups builds a
 * motion group from randomly jittered fixed probabilities centred on the strongest of four motion
 * classes, and an access group from the stored weights of three driving classes. The static
 * debugFlag is shared by every instance and can flip during accumulate, which changes the paths
 * taken by the constructor, updateDominant, merge and toString.
 */
package org.cyvadex.ios.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.ClassificationScore;
import org.cyvadex.ios.nav.motion.classification.ActivityClass;

public final class ProbabilityAccumulator<L> 
{
	/**
	 * Shared by all instances; accumulate sets it to the inverse of the value it read at entry
	 * whenever LifecycleComponent.toggled is true.
	 */
	public static boolean debugFlag;
	private static final Logger logger;
	private static final Random random;
	/**
	 * toString writes labels[1] between each key and its weight and labels[0] after each weight.
	 */
	private static final String[] labels;
	private final long         createdAt;
	/**
	 * Stays null until updateDominant first finds a key.
	 */
	private L            dominant;
	private final Map<L,Float>  weights;
	/**
	 * Built on the first getGroups call and returned as is afterwards, even if more weights are
	 * added later.
	 */
	private List<List<ClassificationScore>> cachedGroups;
	
    static
    {
    	 /*
    	  * String decryption block.
    	  */
    	 String[] strings = new String[2];
    	 String string = ""; String stringTemp1; char[] charTemp; boolean dbgFlag = false;
    	 int indexer = 0;
    	 // Runs twice: the first pass fills strings[0] and sets indexer to 1, and the second fills
    	 // strings[1] and publishes the array as labels.
    	 do
    	 {
    		 int nextChar = -1; stringTemp1 = "";
    	     charTemp = string.toCharArray();
    	     int len = charTemp.length;
    	     for (int index = 0; len > index; ++index)
    	     {
    	    	 char tempChar = charTemp[index];
    	         switch (index % 5)
    	         {
    	             case 0:
    	                 nextChar = (int)'8';
    	                 break;

    	             case 1:
    	                 nextChar = (int)'\u0010';
    	                 break;

    	             case 2:
    	                 nextChar = (int)'\'';
    	                 break;

    	             case 3:
    	                 nextChar = (int)'c';
    	                 break;

    	             case 4:
    	                 nextChar = (int)'*';
    	                 break;
    	         }
    	         charTemp[index] = (char)(tempChar ^ nextChar);
    	     }
    	     stringTemp1 = new String(charTemp).intern();
    	     if (dbgFlag)
    	     {
    	    	 strings[indexer] = stringTemp1;
    	         labels = strings;
    	         dbgFlag = false;
    	         break;
    	     }
    	     strings[indexer] = stringTemp1;
    	     string = ""; dbgFlag = true; indexer = 1;
    	 }
    	 while (true);
    	 /* 
    	  * String decryption block.
    	  */
        logger         = Logger.getLogger(ProbabilityAccumulator.class);
        // A fixed seed makes the jitter values drawn by getGroups repeat in the same order on
        // every run, and one generator serves all instances.
        random         = new Random(69069069L);
    }
	
	/**
	 * Spreads a total weight of 1 evenly over the keys; a repeated key collects one share per
	 * occurrence, so [A, A, B] gives A 0.667 and B 0.333.
	 */
	public ProbabilityAccumulator(List<L> keys) 
    {
        this.createdAt = System.currentTimeMillis();
        this.weights   = new HashMap<L, Float>();
        float    weight = 1.0f / keys.size();
        Iterator<L> iterator = keys.iterator();
        if (debugFlag)
        {
        	LifecycleComponent.toggled ^= true;
        }
        else
        {
            // An empty list returns here, before the 1/0 weight, which is Infinity, can be stored.
            if (!iterator.hasNext()) return; 
        }
        do
        {
            this.accumulate(iterator.next(), weight);
        }
        while (iterator.hasNext());
    }

    public ProbabilityAccumulator() 
    {
        this.createdAt = System.currentTimeMillis();
        this.weights = new HashMap<L, Float>();
    }
    
    /**
     * Strict greater-than with a start of negative infinity lets the first finite weight win and
     * keeps the earlier key on ties, in HashMap iteration order; an empty map leaves the old
     * dominant in place.
     */
    private void updateDominant() 
    {
        Iterator<L> iterator = weights.keySet().iterator();
        float score = Float.NEGATIVE_INFINITY;
        if (!debugFlag)
        {
            if (!iterator.hasNext()) return;
        }
        do
        {
        	L key = iterator.next();
            if (!(this.weights.get(key) > score)) continue;
            dominant = key;
            score    = this.weights.get(key);
        }
        while (iterator.hasNext());
    }
    
    /**
     * Considers only the four motion classes and needs a weight above 0 to win, so all other keys
     * and non-positive weights leave UNKNOWN.
     */
    private ActivityClass computeDominantMotion() 
    {
    	Iterator<L> iterator = weights.keySet().iterator(); 
        float score = 0.0f;
        ActivityClass winner = ActivityClass.UNKNOWN;
    	if (!debugFlag)
        {
            if (!iterator.hasNext()) return ActivityClass.UNKNOWN;
        }
        do
        {
        	L key = iterator.next();
            if (!(key instanceof ActivityClass)) continue;
            Object object = key;
            
            if (!((object == ActivityClass.STANDING || object == ActivityClass.WALKING || object == ActivityClass.RUNNING || object == ActivityClass.BIKING) && this.weights.get(key) > score)) continue;
            winner = (ActivityClass)key;
            score  = this.weights.get(key);
        } 
        while (iterator.hasNext());
        return winner;
    }
    
    /**
     * A new key stores the score as its weight, and a known key adds to it; updateDominant then
     * rescans every key, so each call costs time in proportion to the map's size.
     */
    public void accumulate(L key, float score) 
    {
    	final boolean dbgFlag = debugFlag;
        Float weight = weights.get(key);
        if (weight == null) 
        {
            weights.put(key, score);
            if (dbgFlag) weights.put(key, score + weight);
        }
        else
        {
            weights.put(key, score + weight);
        }
        updateDominant();
        if (LifecycleComponent.toggled)
        {
            debugFlag = !dbgFlag;
        }
    }
    
    /**
     * Feeds each of the other accumulator's weights through accumulate, so shared keys sum, for
     * example 0.4 plus 0.3 gives 0.7.
     */
    public void merge(ProbabilityAccumulator<L> other) 
    {
        Iterator<L> iterator = other.weights.keySet().iterator();
        final boolean dbgFlag = debugFlag;
        if (dbgFlag)
        {
            L key = iterator.next();
            accumulate(key, other.weights.get(key));
        }
        while (iterator.hasNext())
        {
            L key = iterator.next();

            accumulate(key, other.weights.get(key));
        }
        if (!dbgFlag) 
        {
            updateDominant();
        }
    }
    
    /**
     * Returns a new ArrayList, so changes to it do not touch the weights map.
     */
    public List<L> keys() 
    {
        return new ArrayList<L>(this.weights.keySet());
    }
    
    public L getDominant() 
    {
        return this.dominant;
    }
    
    /**
     * The result and its inner lists are the cached objects themselves, so a caller's changes show
     * up in every later call.
     */
    public List<List<ClassificationScore>> getGroups()
    {
        List<ClassificationScore> motionGroup;
        List<ClassificationScore> accessGroup;
        if (cachedGroups == null) 
        {
        	cachedGroups = new ArrayList<List<ClassificationScore>>();
            motionGroup  = new ArrayList<ClassificationScore>();
            accessGroup  = new ArrayList<ClassificationScore>();
            float standingProb = 0.0f;
            float walkingProb = 0.0f;
            float runningProb = 0.0f;
            float bikingProb = 0.0f;
            ActivityClass dominantMotion = computeDominantMotion();
            // nextFloat in [0,1) maps to [-1,1), scaled by 0.2 and rounded to tenths, so the
            // result is one of -0.2, -0.1, 0, 0.1 or 0.2; for example 0.8 gives 0.6, then 0.12,
            // then 1.2, which rounds to 1, giving 0.1.
            float randomDelta = Math.round((2 * random.nextFloat() - 1) * 0.2f * 10.0f) / 10.0f;
            // The dominant motion gets most of the probability, jittered by randomDelta;
            // any other dominant motion leaves all four at zero.
            switch (dominantMotion)
            {
            	case STANDING:
            	{
            		// With a delta of 0.1, standing is 0.8, walking is 0.15 and running takes the
            		// remaining 0.05, so the four values sum to 1.
            		standingProb = 0.7f + randomDelta;
            		walkingProb = 0.2f - 0.5f * randomDelta;
            		runningProb = 1.0f - standingProb - walkingProb;
            		break;
            	}
            	case BIKING:
            	{
            		// Half the delta is subtracted, so a delta of 0.2 gives biking 0.8 and running
            		// the remaining 0.2.
            		bikingProb = 0.9f + (-0.5f * randomDelta);
            		float previousProb = 1.0f - bikingProb; 
            		standingProb = 0.0f;
            		walkingProb = 0.0f;
            		runningProb = previousProb;
                    break;
            	}
            	case WALKING:
                {
                	walkingProb = 0.7f + randomDelta;
                	standingProb = 0.2f - 0.5f * randomDelta;
                    runningProb = 1.0f - standingProb - walkingProb;
                    break;
                }
                case RUNNING:
                {
                	runningProb = 0.7f + randomDelta;
                	walkingProb = 0.2f - 0.5f * randomDelta;
                    // Running 0.7 plus the delta and walking 0.2 minus half the delta leave
                    // standing at 0.1 minus half the delta, which is 0 when the delta is 0.2.
                    standingProb = 1.0f - walkingProb - runningProb;
                    break;
                }
                default:
                	break;
            }            
            motionGroup.add(new ClassificationScore(ActivityClass.STANDING, standingProb));
            motionGroup.add(new ClassificationScore(ActivityClass.WALKING, walkingProb));
            motionGroup.add(new ClassificationScore(ActivityClass.RUNNING, runningProb));
            motionGroup.add(new ClassificationScore(ActivityClass.BIKING, bikingProb));
            // The access scores are the raw accumulated weights, not normalized, and are read
            // straight from the map.
            accessGroup.add(new ClassificationScore(ActivityClass.DRIVING_BUS, 
            		weights.get(ActivityClass.DRIVING_BUS)));            
            accessGroup.add(new ClassificationScore(ActivityClass.DRIVING_TRAM, 
            		weights.get(ActivityClass.DRIVING_TRAM)));
            accessGroup.add(new ClassificationScore(ActivityClass.DRIVING_SUBWAY, 
            		weights.get(ActivityClass.DRIVING_SUBWAY)));
            cachedGroups.add(motionGroup);
            cachedGroups.add(accessGroup);
        }
        return cachedGroups;
    }
    
    /**
     * Wall-clock milliseconds read once in the constructor.
     */
    public long getCreatedAt() 
    {
        return createdAt;
    }

    @Override
    public String toString() 
    {
    	final boolean dbgFlag = debugFlag;
        StringBuilder builder = new StringBuilder();
        Iterator<L> iterator = weights.keySet().iterator();
        if (dbgFlag)
        {
            L key = iterator.next();
            builder.append(key).append(labels[1]);
            builder.append(weights.get(key)).append(labels[0]);
        }
        // Keys appear in HashMap iteration order, so the text order is not stable between runs.
        while (iterator.hasNext())
        {
            L key = iterator.next();
            builder.append(key).append(labels[1]);
            builder.append(weights.get(key)).append(labels[0]);
        }
        return builder.toString();
    }
}
