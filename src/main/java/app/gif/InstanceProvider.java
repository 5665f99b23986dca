/*
 * Lazy singleton: the nested holder class creates the one instance when getInstance is first
 * called.
 */
package app.gif;

public class InstanceProvider {

    private static class SingletonHolder {
        public static InstanceProvider instance = new InstanceProvider();

        public static InstanceProvider getInstance() {
            return instance;
        }
    }

    public static InstanceProvider getInstance() {
        return SingletonHolder.getInstance();
    }
}
