/*
 * Declares name-keyed delete, save, update and single load for User objects, plus loading every
 * stored User.
 */
package ai.ralverex.kgms.repository;

import ai.ralverex.kgms.authentication.model.User;

import java.util.List;

public interface UserRepository {
    void deleteByName(String name);

    List<User> loadAll();

    User loadByName(String name);

    User saveByName(String name, User user);

    User updateByName(String name, User user);
}
