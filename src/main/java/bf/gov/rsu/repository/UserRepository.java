/*
 * CRUD access to users, plus lookup by unique username for login.
 */
package bf.gov.rsu.repository;

import bf.gov.rsu.entity.User;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserRepository extends JpaRepository<User, Long> {
    Optional<User> findByUsername(String username);
}
