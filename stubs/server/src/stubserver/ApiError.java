// Stand-in for the venue backend (test double, not the real server): an error answer, sent back as ret/msg.
package stubserver;

final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    final String ret;

    ApiError(String ret, String msg) {
        super(msg, null, false, false);
        this.ret = ret;
    }

    /** A business error: ret "1" and a message shown to the user. */
    static ApiError of(String msg) {
        return new ApiError("1", msg);
    }
}
