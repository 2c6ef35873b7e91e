/*
 * Adapts a User entity to Spring Security's UserDetails, copying id, username, password hash and a
 * single role authority at construction; Lombok getters supply the interface's accessors.
 */
package bf.gov.rsu.security;

import bf.gov.rsu.entity.User;

import java.util.Collection;
import java.util.List;

import lombok.Getter;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

@Getter
public class UserDetailsImpl implements UserDetails {

    private final Long id;
    private final String username;
    private final String password;
    private final Collection<? extends GrantedAuthority> authorities;

    public UserDetailsImpl(User user) {
        this.id = user.getId();
        this.username = user.getUsername();
        this.password = user.getPassword();
        // A SUPER_ADMIN user gets authority ROLE_SUPER_ADMIN, the form that hasRole checks expect.
        this.authorities = List.of(new SimpleGrantedAuthority("ROLE_" + user.getRole().name()));
    }
}
