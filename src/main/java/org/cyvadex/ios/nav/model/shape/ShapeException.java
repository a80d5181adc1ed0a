package org.cyvadex.ios.nav.model.shape;

/**
 * Signals a problem with a shape.<BR>
 * Package: org.cyvadex.ios.nav.model.shape<BR>
 */
public class ShapeException extends Exception {

    private static final long serialVersionUID = 1;

    public ShapeException(String msg) {
        super(msg);
    }
}
