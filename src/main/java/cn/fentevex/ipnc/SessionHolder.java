/*
 * Holds only a back-reference to a UserApiClient; the byte argument selects the package-visible
 * constructor.
 */
package cn.fentevex.ipnc;

final class SessionHolder {
    final UserApiClient owner;

    private SessionHolder(UserApiClient owner) {
        this.owner = owner;
    }

    SessionHolder(UserApiClient owner, byte b) {
        this(owner);
    }
}
