import java.util.Vector;

/**
 * Background loader at minimum priority. It fetches the classes wanted by open views first, then
 * the remaining class names, then requests objects for any class whose objects have not arrived.
 */
public class FillRepositoryThread extends Thread
{
   private Smc smc;
   private DaemonListener listener;
   /**
    * Volatile so a stopIt call from another thread is seen here. Stops happen only at the checks
    * between steps; a listener call already running finishes first.
    */
   private volatile boolean stopped = false;

   public FillRepositoryThread(Smc sc,
                               DaemonListener l)
   {
      listener = l;
      smc = sc;
      setPriority(MIN_PRIORITY);
      // The thread starts from the constructor, after both fields are set, so creating the object
      // is enough. A further start() call would throw IllegalThreadStateException.
      start();
   }

   public synchronized void run()
   {
      Vector classNames = listener.getAllData(DaemonListener.SmsCLASS_NAMES);
      if (classNames == null || classNames.size() == 0)
         return;

      // Refer to all open views (clone the vectors to be thread safe)
      // and collect the classes they use.
      if (stopped) return;
      // Clones of the view lists, so changes made elsewhere while this runs do not disturb the
      // loops.
      Vector existingClasses = (Vector) smc.getAttnGroupViewList().clone();
      int vectorSize         = existingClasses == null ? 0 : existingClasses.size();
      Vector bufferVector = (Vector) smc.getViewList().clone();
   
      // Now add in the Attention views that are not already in the
      // Vector.
      for (int i=0; i<vectorSize; i++) {
         View tmv = (View) existingClasses.elementAt(i);
         if (!bufferVector.contains(tmv)) bufferVector.addElement(tmv);
      }
         
      // existingClasses is reused from here on: it now collects class name strings instead of
      // views.
      if (existingClasses != null) existingClasses.removeAllElements();
      vectorSize = bufferVector.size();
      for (int i=0; i<vectorSize; i++)
      {
         View tmv = (View) bufferVector.elementAt(i);
         if (stopped) return;
         Vector viewClasses = tmv.getObjectClasses();
         int viewSize = viewClasses == null ? 0 : viewClasses.size();
         for (int j=0; j<viewSize; j++)
         {
            String tms = (String) viewClasses.elementAt(j);
            if (existingClasses != null && !existingClasses.contains(tms))
            {
               existingClasses.addElement(tms);
               // A class a view wants leaves classNames, so the second batch covers only the
               // classes no view uses.
               classNames.removeElement(tms);
            }
         }
      }

      // Now we have the classes that the views want
      if (stopped) return;
      if (existingClasses != null && existingClasses.size() > 0)
      {
         // From here on, existingClasses and classNames hold ManagedClass objects, as the casts
         // below require.
         existingClasses = listener.getManagedClasses(existingClasses);
         Thread.yield();
      }

      // Fill in the special classes from the ones the views won't
      // want.
      if (stopped) return;
      if (classNames.size() > 0)
      {
         classNames = listener.getManagedClasses(classNames);
         Thread.yield();
      }

      // Preload the class objects if needed
      if (stopped) return;
      bufferVector.removeAllElements();
      vectorSize            = existingClasses == null ? 0 : existingClasses.size();
      for (int i=0; i<vectorSize; i++)
      {
         ManagedClass managedClass = (ManagedClass) existingClasses.elementAt(i);
         if (managedClass.getObjectsArrived() == false)
         {
            bufferVector.addElement(managedClass);
         }
      }   
      // Initialize objects for the class objects built so far
      if (stopped) return;
      bufferVector = listener.getClassObjects(bufferVector);
      // Replaced with an empty Vector so the removeAllElements call below cannot meet null.
      if (bufferVector == null) bufferVector = new Vector();
      Thread.yield();

      // Preload the class objects if needed
      vectorSize = classNames == null ? 0 : classNames.size();
      if (vectorSize > 0)
      {
         if (stopped) return;
         bufferVector.removeAllElements();
         for (int i=0; i<vectorSize; i++)
         {
            ManagedClass managedClass = (ManagedClass) classNames.elementAt(i);
            if (managedClass.getObjectsArrived() == false)
            {
               bufferVector.addElement(managedClass);
            }
         }   
         // Initialize objects for the class objects built so far
         if (stopped) return;
         bufferVector = listener.getClassObjects(bufferVector);
      }
   }
   
   public void stopIt()
   {
      stopped = true;
   }
}
