/*
 * A timestamped holder for an array of Candidate reference points, stamped with Clock.now() unless
 * a time is given. toString writes one line per point, followed by one line per distinct non-null
 * site holding the site's origin.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.util.HashMap;
import java.util.Map;

import org.cyvadex.ios.common.Clock;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.ref.locator.rpbased.Candidate;

// wraps an array of reference points
public final class ReferenceSet extends TimedItem {
    private static final String[] TEXTS = new String[2];
    /**
     * This is the caller's array itself, not a copy. getPoints hands out the same reference, so
     * changes on either side are seen by both.
     */
    private final Candidate[] points;

    // decodes the obfuscated text constants
    static {
        String[] encoded = { "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int k = i % 5;
                chars[i] = (char) (chars[i] ^ (k == 0 ? 14 : k == 1 ? 87 : k == 2 ? 39 : k == 3 ? 50 : 67));
            }
            TEXTS[n] = new String(chars).intern();
        }
    }

    /**
     * The timestamp is taken at construction, not when the candidates were produced.
     */
    public ReferenceSet(Candidate[] candidates) {
        this(candidates, Clock.now());
    }

    public ReferenceSet(Candidate[] candidates, long ts) {
        super(ts);
        this.points = candidates;
    }

    public Candidate[] getPoints() {
        return points;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Sites are keyed by short name, so each is printed once. Of several site objects sharing
        // a name, the last one put is kept.
        Map<String, Site> sites = new HashMap<>();

        sb.append(TEXTS[1]);
        sb.append(" ");
        sb.append(getStartTime());
        sb.append("");
        sb.append(points.length);
        sb.append("");

        // Point numbering starts at 1. An empty array prints only the header with a count of 0.
        for (int i = 0; i < points.length; i++) {
            sb.append("");
            sb.append(i + 1);
            sb.append("");
            sb.append(" ");
            sb.append(points[i].getReferencePoint().x);
            sb.append(" ");
            sb.append(points[i].getReferencePoint().y);
            sb.append(" ");
            sb.append(points[i].getReferencePoint().z);
            sb.append(" ");

            Site pointSite = points[i].getReferencePoint().site;
            // Collecting sites while printing points means only sites that appear in this set are
            // described below.
            sites.put(pointSite.shortLocationName, pointSite);

            sb.append(pointSite.shortLocationName);
            sb.append(" ");
            sb.append(points[i].getDistance());
            sb.append("\n");
        }
        // HashMap iteration order is unspecified, so site lines can come out in any order.
        for (Map.Entry<String, Site> siteEntry : sites.entrySet()) {
            Site site = siteEntry.getValue();
            // The null site is matched by identity. For example, three points with two at site "A"
            // and one at the null site give three point lines and one site line.
            if (site == Site.getNullSite()) {
                continue;
            }
            sb.append(TEXTS[0]);
            sb.append(" ");
            sb.append(site.shortLocationName);
            sb.append(" ");
            sb.append(site.getOrigin().Latitude);
            sb.append(" ");
            sb.append(site.getOrigin().isNorthing ? "" : "");
            sb.append(" ");
            sb.append(site.getOrigin().Longitude);
            sb.append(" ");
            sb.append(site.getOrigin().isEasting ? "" : "");
            sb.append(" ");
            sb.append(site.getOrigin().z);
            sb.append("\n");
        }

        return sb.toString();
    }
}
