/*
 * Loads accounts by username for Spring Security's authentication, wrapping the found User in
 * UserDetailsImpl inside a read-only transaction.
 */
package bf.gov.rsu.security;

import bf.gov.rsu.repository.UserRepository;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class UserDetailsServiceImpl implements UserDetailsService {

    private final UserRepository userRepository;

    public UserDetailsServiceImpl(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public UserDetails loadUserByUsername(String username) {
        // An unknown name throws UsernameNotFoundException, which Spring Security reports as a
        // failed authentication; UserDetailsImpl copies the entity's fields while the transaction
        // is still open.
        return userRepository.findByUsername(username)
                .map(UserDetailsImpl::new)
                .orElseThrow(() -> new UsernameNotFoundException("Utilisateur introuvable : " + username));
    }
}
