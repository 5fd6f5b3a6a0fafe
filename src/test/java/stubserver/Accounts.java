package stubserver;

import com.melnoro.baseapp.common.util.EncodeHelper;

/**
 * Test-only: puts a user on the stand-in server as registration would (login password abc123, pay password
 * 123456) and credits a recharge as if the billing service had reported it paid; billing is not rebuilt, so only
 * tests do this.
 */
public final class Accounts {

    private Accounts() {
    }

    /** The new user's token and id. */
    public static Object[] user(StubServer s, String phone, double balance) {
        synchronized (s) {
            StubServer.User u = s.newUser(phone, EncodeHelper.encodePassword("abc123", "loginPassword"),
                    EncodeHelper.encodePassword("123456", "payPassword"));
            u.nickname = "用户" + phone.substring(phone.length() - 4);
            if (balance > 0) {
                u.balance = balance;
                u.recharged = balance;
                s.addEntry(u, "RECHARGE", "充值", "余额充值", "收入", balance);
            }
            return new Object[]{s.login(u), u.id};
        }
    }
}
