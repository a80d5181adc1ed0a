/*
 * Ties a Subscription to a SlotToken handler and finishes tree-node operations for its
 * PageContext, releasing the subscription once for each completed node.
 */
package org.cyvadex.ios.common;

public final class Transaction implements Registrable {

    // fields
    private Subscription endpoint;
    private SlotToken handler;
    final PageContext owner;

    // ctors
    Transaction(final PageContext context, final SlotToken token) {
        this.owner = context;

        setHandler(token);
    }

    // accessors
    public void setHandler(SlotToken handler) {
        this.handler = handler;
    }

    public void setEndpoint(Subscription endpoint) {
        this.endpoint = endpoint;
    }

    // operations
    public synchronized void complete(TreeNode root) {

        TreeNode redirect = (TreeNode) root.getParent();

        TreeNode discard = (TreeNode) root.getNext();

        // If root has a next node, only that node is freed; otherwise the context's allocator
        // frees everything.
        if (null != discard) {
            PageContext.getAllocator(owner).free(discard);
        } else {
            PageContext.getAllocator(owner).freeAll();
        }

        TreeNode fill = root.getRight();

        if (null != fill) {
            // Points the right neighbour's left link past root, taking root out of that chain
            // before it goes back to the pool.
            fill.setLeft(root.getLeft());
        }

        handler.handle(redirect);

        PageContext.getPool(owner).add(root);

        endpoint.release();
    }

    public synchronized void completeOrForward(TreeNode target, SlotToken token) {
        if (!handler.equals(token)) {
            token.handle((TreeNode) target.getParent());
        } else {
            complete(target);
        }
    }

    public synchronized void setHandlerIfNewer(SlotToken token) {
        // Only a strictly higher index replaces the handler; an equal index keeps the current one.
        if (token.getIndex() > handler.getIndex()) {
            handler = token;
        }
    }
}
