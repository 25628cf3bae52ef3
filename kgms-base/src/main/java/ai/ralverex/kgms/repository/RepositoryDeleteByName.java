package ai.ralverex.kgms.repository;

/**
 * <p>
 *     The RepositoryDeleteByName provides the functionality for
 *     implementing a repository-pattern, specifically only the delete
 *     operation for the given T type, matched by its identifier.
 * <p/>
 *
 * @param <T> The type to delete.
 *
 */
public interface RepositoryDeleteByName<T> {

    /**
     * Delete an object of type T from the repository with the given identifier.
     *
     * @param name Identifier to delete by
     */
    void deleteByName(String name);
}
