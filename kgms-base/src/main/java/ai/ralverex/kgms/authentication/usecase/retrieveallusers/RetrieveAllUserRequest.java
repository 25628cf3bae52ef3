/*
 * Request with no fields, asking for the full user list.
 */
package ai.ralverex.kgms.authentication.usecase.retrieveallusers;

public class RetrieveAllUserRequest {
}
