/*
 * Seeds the first administrator account at application startup. As a Spring Boot CommandLineRunner
 * it runs once the context is ready and reads its settings from the rsu.admin.* properties. The
 * password is stored as a hash from the PasswordEncoder bean declared in SecurityConfig, so the
 * stored value matches what login later checks.
 */
package bf.gov.rsu.config;

import bf.gov.rsu.entity.Role;
import bf.gov.rsu.entity.User;
import bf.gov.rsu.repository.UserRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

/**
 * Crée le premier compte SUPER_ADMIN à partir des paramètres lorsque la table des utilisateurs est vide.
 * Sans mot de passe configuré, aucun compte n'est créé.
 */
@Component
@Order(10)
public class AdminAccountInitializer implements CommandLineRunner {

    private static final Logger LOGGER = LoggerFactory.getLogger(AdminAccountInitializer.class);

    private final UserRepository repository;
    private final PasswordEncoder passwordEncoder;
    private final String username;
    private final String password;
    private final String firstName;
    private final String lastName;

    /**
     * rsu.admin.username has no default, so startup fails when it is unset; the password and name
     * properties fall back to empty strings rather than null, and empty names are stored as such.
     */
    public AdminAccountInitializer(UserRepository repository,
                                   PasswordEncoder passwordEncoder,
                                   @Value("${rsu.admin.username}") String username,
                                   @Value("${rsu.admin.password:}") String password,
                                   @Value("${rsu.admin.first-name:}") String firstName,
                                   @Value("${rsu.admin.last-name:}") String lastName) {
        this.repository = repository;
        this.passwordEncoder = passwordEncoder;
        this.username = username;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public void run(String... args) {
        // Any existing user, of any role, stops seeding, so editing the rsu.admin properties later
        // never changes or recreates the account.
        if (repository.count() > 0) return;
        // isBlank also rejects a password made only of whitespace.
        if (password.isBlank()) {
            LOGGER.warn("Aucun compte administrateur créé : définissez RSU_ADMIN_PASSWORD");
            return;
        }
        repository.save(User.builder()
                .username(username)
                .password(passwordEncoder.encode(password))
                .firstName(firstName)
                .lastName(lastName)
                .role(Role.SUPER_ADMIN)
                .build());
    }
}
