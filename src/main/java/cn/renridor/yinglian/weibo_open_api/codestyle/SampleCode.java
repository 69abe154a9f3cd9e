package cn.renridor.yinglian.weibo_open_api.codestyle;

/**
 * This is a sample class for demonstrating code style.
 * <p/>
 */
public class SampleCode {
    /**
     * Same string as Android's Intent.ACTION_MAIN.
     */
    public static final String ACTION_MAIN = "android.intent.action.MAIN";
    /**
     * This is a constant. You should always use java doc for javadoc.
     */
    private static final int MSG_AUTH_NONE = 0;

    /**
     * This is a constant. The three constants in group are related so we put
     * them together. This line for example, we can write two javadoc lines.
     */
    private static final int MSG_AUTH_SUCCESS = 1;

    /**
     * This is a constant. Don't forget there is a blank line between this line
     * and the previous line.
     */
    private static final int MSG_AUTH_FAILED = 2;

    /**
     * This is a member variable for subclass. The declaration shall appear
     * before any methods. Similar to constant, use three lines of comments for
     * one line of code. You shall describe method in doc, do not describe field
     * since it is just trivial.
     */
    protected Object mObject0;

    /**
     * This is a member variable. Code in method we do not need comment.
     */
    private Object mObject1;
    /**
     * These fields follow the rule above that fields need no doc.
     */
    private Object mObject2;
    private Object mObject3;
    /**
     * This is a member variable. Single javadoc line is OK.
     */
    private Object mObject4;

    /**
     * This is a method and we have very import argument. The method name is
     * simple, then we do need describe the detail in the doc. Besides, we can
     * ignore the tags like
     * <code>@param</code>,<code>@return</code> but very suggest implement the
     * doc. Make sure every method has the doc.
     *
     * @param param1 param1 is point value x
     * @param param2 param2 is point value y
     * @param paramXX paramXX is not force. paramXX is relative to xy definition
     */
    public void doSomething(int param1, float param2, String paramXX) {

    }

    /**
     * This protected overload takes no arguments and is open to subclasses. Its body is empty.
     */
    protected void doSomething() {

    }

    /**
     * Private helper with an empty body, so calls have no effect.
     */
    private void doSomethingInternal(int param1, float param2) {

    }

}
