package ai.ralverex.kgms.repository;

/**
 * <p>
 *     The RepositoryUpdateByName provides the functionality for
 *     implementing a repository-pattern, specifically only the update
 *     operation for the given T type, matched by its identifier.
 * <p/>
 *
 * @param <T> The type to update.
 *
 */
public interface RepositoryUpdateByName<T> {

    /**
     * Update an object of type T in the repository with the given identifier.
     *
     * @param name The object identifier.
     * @param t Object to update
     * @return The updated object
     */
    T update(String name, T t);
}
