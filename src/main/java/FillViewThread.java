/*
 * Fills a view from its root objects on a background thread that the constructor starts. Each
 * object's children are populated, and then the tree is walked depth-first. Groups are walked
 * through their members, and other objects through their children. A child with a nonzero status
 * has it pushed to the view window before its own subtree is filled.
 */
import java.util.Vector;

public class FillViewThread extends Thread
{
   private Vector rootList;
   private Smc smc;
   private SmsApplet sms;
   private ViewWindow viewWindow;
   private View view;

   public FillViewThread(View v,
                         Smc sc,
                         SmsApplet ss,
                         ViewWindow vW)
   {
      view = v;
      smc = sc;
      sms = ss;
      viewWindow = vW;

      // The roots are fetched on the caller's thread, before the worker starts.
      rootList = view.getRoots(viewWindow);

      // Minimum priority, plus a yield after each child, keeps the fill from crowding out other
      // work.
      setPriority(MIN_PRIORITY);
      start();
   }

   public synchronized void run()
   {
      System.out.println("Starting fill thread");
      for (int r = 0; r < rootList.size(); r++) {
         ManagedObject root = (ManagedObject) rootList.elementAt(r);
         populateObject(root);
      }
      System.out.println("Finished fill thread");
   }

   public void populateObject(ManagedObject object)
   {
      // Populate this object's children.
      object.populateChildren(view, smc, sms);

      int c, state;

      // Find out the children of this object.
      Vector children;
      if (object instanceof ManagedObjectGroup) {
         ManagedObjectGroup group = (ManagedObjectGroup) object;
         children = group.getMembers();
      } else {
         children = object.getChildren();
      }

      // Traverse the children list and propagate their states.
      for (c = 0; c < children.size(); c++) {
         ManagedObject child = (ManagedObject) children.elementAt(c);

         state = child.getStatus();
         // A status of zero is not propagated.
         if (state != 0)
            viewWindow.propagateState(child, state);

         // Keep drilling down.
         populateObject(child);
         Thread.yield();
      }
   }
}
