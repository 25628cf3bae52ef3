package ai.ralverex.kgms.repository;

import ai.ralverex.kgms.authentication.model.User;

/**
 * <p>
 *     The UserRepositoryFactory constructs the repository operations for User objects,
 *     one minimal interface for each basic operation.
 * <p/>
 */
public interface UserRepositoryFactory {

    /**
     * Construct a repository operation that saves Users by name.
     *
     * @return RepositorySaveByName of User
     */
    RepositorySaveByName<User> repositorySaveUserByName();

    /**
     * Each operation is a separate single-method interface, so a caller can be given only the
     * operation it needs.
     */
    RepositoryLoadByName<User> repositoryLoadUserByName();

    RepositoryLoadAll<User> repositoryLoadAllUsers();

    RepositoryDeleteByName<User> repositoryDeleteUserByName();

    RepositoryUpdateByName<User> repositoryUpdateUserByName();
}
