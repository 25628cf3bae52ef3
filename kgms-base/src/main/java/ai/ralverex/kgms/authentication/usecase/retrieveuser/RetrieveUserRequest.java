/*
 * Names the single user that a retrieve operation looks up.
 */
package ai.ralverex.kgms.authentication.usecase.retrieveuser;

public class RetrieveUserRequest {
    public final String username;

    public RetrieveUserRequest(String username) {
        this.username = username;
    }
}
