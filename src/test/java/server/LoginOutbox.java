package server;

/**
 * What the user sees outside the app in the login tests: the SMS on the phone, the code on a
 * picture.
 */
public final class LoginOutbox {

    private LoginOutbox() {
    }

    public static String sms(BackendServer server, String phone) {
        return LoginEndpoints.smsSentTo(server, phone);
    }

    public static String picture(BackendServer server, String uuid) {
        return LoginEndpoints.pictureCode(server, uuid);
    }
}
