package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.Clock;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * timed record of a single position.
 */
public final class PositionRecord extends TimedItem {

    /**
     * instantiates a PositionRecord for the specified position at the current time.
     * @param position
     */
    public PositionRecord(final Position3D position) {
        this(position, Clock.now());
    }

    /**
     * default constructor.
     */
    public PositionRecord() {
        this(new Position3D(0, 0, 0, Site.getNullSite()));
    }

    /**
     * initializes a PositionRecord for the specified position and sampling time.
     * @param position to record.
     * @param sampleTimeMs - time at which the sample should be presumed collected.
     */
    public PositionRecord(final Position3D position, final long sampleTimeMs) {
        super(sampleTimeMs);
        this.position = position;
    }

    /**
     * @return the position
     */
    public Position3D getPosition() {
        return position;
    }

    /**
     * prepares a line containing the elements of this sample, followed by a site line when the site is not the null site.
     */
    @Override
    public String toString() {
        final boolean c = enabled;
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append(strings[1]);
        sb.append(" ");
        sb.append(getStartTime());
        sb.append(" ");
        sb.append(position.x);
        sb.append(" ");
        sb.append(position.y);
        sb.append(" ");
        sb.append(position.z);
        sb.append(" ");
        final Site s = position.site;
        sb.append(s.shortLocationName);
        sb.append("\n");
        if (s == Site.getNullSite())
            return sb.toString();

        sb.append(strings[0]);
        sb.append(" ");
        sb.append(s.shortLocationName);
        sb.append(" ");
        sb.append(s.getOrigin().Latitude);
        sb.append(" ");
        if (s.getOrigin().isNorthing) {
            sb.append("");
            if (c)
                sb.append("");
        } else
            sb.append("");
        sb.append(s.getOrigin().Longitude);
        sb.append(" ");
        if (s.getOrigin().isEasting) {
            sb.append("");
            if (c)
                sb.append("");
        } else
            sb.append("");
        sb.append(s.getOrigin().z);
        sb.append("\n");

        return sb.toString();
    }

    private static final String[] strings;

    static {
        String[] strs = new String[2];
        String str = "";
        int x = -1, y = 0;
        decode:
        while (true) {
            char[] chars = str.toCharArray();
            for(int i = 0, v = chars.length; v > i; i++) {
                chars[i] ^= new int[] {44, 44, 27, 97, 10}[i % 5];
            }
            String t = new String(chars).intern();
            switch (x) {
            case 0:
                strs[y] = t;
                strings = strs;
                break decode;
            default:
                strs[y] = t;
                str = "";
                x = 0;
                y = 1;
            }
        }
    }
    private final Position3D position;
}
