/*
 * Part of the backend stand-in server (see BackendServer): thrown by checks and endpoints to
 * answer at once with an error envelope.
 */
package backend;

public class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public final Reply reply;

    public ApiError(String error, String msg) {
        this(Reply.fail(error, msg));
    }

    public ApiError(Reply reply) {
        super(reply.error + " " + reply.msg);
        this.reply = reply;
    }
}
