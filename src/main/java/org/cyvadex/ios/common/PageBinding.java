/*
 * Holds the mutable state that links one SlotToken spec to a Subscription handle and a TreeNode
 * page inside an owning PageContext, and passes matching to PageContext.matchBinding.
 */
package org.cyvadex.ios.common;

public final class PageBinding implements Matcher2
{
   private Subscription handle;
   private TreeNode page;
   private SlotToken spec;
   
   final PageContext owner;
   
   PageBinding(PageContext owner, SlotToken spec)
   {
      this.owner = owner;
      setSpec(spec);
   }

   @Override
   public Subscription getResult()
   {
      return handle;
   }
   
   public TreeNode getPage()
   {
      return page;
   }
   
   public void setSpec(SlotToken spec)
   {
      this.spec = spec;
   }
   
   public void setHandle(Subscription handle)
   {
      this.handle = handle;
   }
   
   public void setPage(TreeNode page)
   {
      this.page = page;
   }
   
   @Override
   public boolean matches(Object obj)
   {
      // The handle must be set through setHandle before this is called, because its id is read
      // here; getResult returns null until then.
      return PageContext.matchBinding(owner, this, handle.getId(), obj);
   }

   public SlotToken getSpec()
   {
      return spec;
   }
}
