/*
 * Keeps a ring of measurement packs. setPack overwrites the slot at writeIndex and moves the index
 * on, wrapping at the ring length, while getPack asks the selector to combine the whole ring given
 * the current write position. The constructor registers two configuration handlers bound to this
 * buffer and then calls reset, which builds packCount fresh packs and rewinds the write position.
 * When notifyListener is set, the selector must also be a MeasurementListener, because reset and
 * setPack cast it to report allocations and swaps. The static accessors let same-package code
 * change packCount, selector and the flag; a new packCount only takes effect at the next reset.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class MeasurementBuffer extends LifecycleComponent implements MeasurementHolder {

	// Message texts, stored encoded
	private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode("") };
	
	private MeasurementPack[] packs;
	private MeasurementPack lastPack;
	private int packCount;
	private int writeIndex = 0;
	private MeasurementMerger selector;
	private boolean notifyListener = false;
	
	
    public MeasurementBuffer() {
        Configuration2.addValue(MESSAGES[1], MESSAGES[2], new IntSettingHandler(this, null));
        Configuration2.addValue(MESSAGES[3], MESSAGES[0], new DeviceSettingHandler(this, null));
        this.reset();
    }

    /**
     * Decodes a stored message text.
     * @param text The encoded text.
     * @return The decoded text.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int keyIndex = pos % 5;
            int key = keyIndex == 0 ? 38 : keyIndex == 1 ? 24 : keyIndex == 2 ? 119 : keyIndex == 3 ? 68 : 34;
            chars[pos] = (char) (key ^ chars[pos]);
        }
        return new String(chars).intern();
    }

    static void setPackCount(MeasurementBuffer buffer, int packCount) {
        buffer.packCount = packCount;
    }

    static void setSelector(MeasurementBuffer buffer, MeasurementMerger selector) {
        buffer.selector = selector;
    }

    static void setNotifyListener(MeasurementBuffer buffer, boolean notifyListener) {
        buffer.notifyListener = notifyListener;
    }

    static MeasurementPack[] getPacks(MeasurementBuffer buffer) {
        return buffer.packs;
    }

    static MeasurementMerger getSelector(MeasurementBuffer buffer) {
        return buffer.selector;
    }

    @Override
	public MeasurementPack getPack() {
		// The result comes entirely from the selector; writeIndex tells it which slot is written
		// next, which is the oldest slot once the ring has filled.
		return this.selector.merge(this.packs, this.writeIndex);
	}
    
    
	@Override
	public void setPack(MeasurementPack pack) {
        // The listener is told before the overwrite, so it still receives the old pack that
        // occupied this slot.
        if (this.notifyListener) {
            ((MeasurementListener)this.selector).onPackSwapped(pack, this.packs[this.writeIndex], this.writeIndex);
        }
        // With 3 slots and writeIndex 2, the pack lands in slot 2 and the index wraps to 0; at
        // least one slot must exist for this to work.
        this.packs[this.writeIndex++] = pack;
        this.writeIndex %= this.packs.length;
        this.lastPack = pack;
	}
	
	
	@Override
	public void reset() {
        // A new array is built each time rather than reusing the old one, which is how a changed
        // packCount is applied.
        MeasurementPack[] packs = new MeasurementPack[this.packCount];
        for (int i = 0; i < packs.length; i++) {
            packs[i] = new MeasurementPack();
        }
        this.packs = packs;
        if (this.notifyListener) {
            ((MeasurementListener)this.selector).onPacksAllocated(packs, 0);
        }
        this.writeIndex = 0;
	}
}
