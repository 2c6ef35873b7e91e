/*
 * Stores each distinct visitor once, as a hex SHA-256 digest of the given key, and returns the
 * number of stored visitors; hashing, lookup, insert and count run in one transaction.
 */
package bf.gov.rsu.service;

import bf.gov.rsu.dto.SiteVisitorCountDTO;
import bf.gov.rsu.entity.SiteVisitor;
import bf.gov.rsu.repository.SiteVisitorRepository;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class SiteVisitorService {

    private final SiteVisitorRepository repository;

    public SiteVisitorService(SiteVisitorRepository repository) {
        this.repository = repository;
    }

    /** Seule l'empreinte SHA-256 de la clé du visiteur est conservée. */
    public SiteVisitorCountDTO register(String visitorKey) {
        String hash = sha256(visitorKey);
        // The same key always gives the same hash, so a returning visitor adds no second row.
        if (!repository.existsByVisitorHash(hash)) {
            SiteVisitor visitor = new SiteVisitor();
            visitor.setVisitorHash(hash);
            repository.save(visitor);
        }
        // Counts every stored row, including one just saved, so repeating a key returns an
        // unchanged total.
        return new SiteVisitorCountDTO(repository.count());
    }

    private String sha256(String value) {
        try {
            // A null key fails here at getBytes; the 32-byte digest becomes 64 lowercase hex
            // characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException exception) {
            // Every Java platform must provide SHA-256, so this checked case is rethrown
            // unchecked.
            throw new IllegalStateException(exception);
        }
    }
}
