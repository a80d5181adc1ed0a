/*
 * Named entity whose text form is its name placed between two fixed texts built at class load.
 */
package org.cyvadex.ios.nav.api;

import org.cyvadex.ios.common.api.NamedEntity;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class TaggedIdentity extends NamedEntity {
    public static int sequence;

    /**
     * Builds the two texts with a position-keyed XOR pass over five key values, storing one per
     * state until state 0 ends the loop.
     */
    private static final String[] strings=new String[2];static{String encValue="";int i=-1,j=0;
outer:while(true){char[] clear=encValue.toCharArray();int flag=clear.length;
    for(int pos=0;flag>pos;pos++){char ch=clear[pos];int mod=pos%5;
        clear[pos]=(char)(ch^(mod!=0?(mod!=1?(mod!=2?(mod!=3?64:51):82):90):88));}
    String text=new String(clear).intern();
    switch (i){
        case -1:
            strings[j]=text;
            encValue="";
            i=0;
            j=1;
            break;
        case 0:
            strings[j]=text;
            break outer;}}}

	public TaggedIdentity(long key, long parallel, String identifier, String display) {
		// All four values go unchanged to NamedEntity.
		super(key, parallel, identifier, display);
	}

	/**
	 * @see org.cyvadex.ios.common.api.NamedEntity#toString()
	 */
	@Override
	public final String toString() {
		int seq = sequence;

		String text = new StringBuilder(strings[0]).append(name).append(strings[1]).toString();

		// A nonzero shared sequence at entry flips LifecycleComponent.toggled on every call, so
		// calling toString changes shared state.
		if (seq != 0) LifecycleComponent.toggled ^= true;

		return text;
	}
}
