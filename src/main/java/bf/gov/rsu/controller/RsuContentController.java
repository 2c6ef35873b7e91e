/*
 * Serves a bundled JSON document of public pages, news and documents through one read-only
 * endpoint. The constructor parses the classpath file once into a JsonNode, and every GET returns
 * that same in-memory tree, so changes to the file need a restart.
 */
package bf.gov.rsu.controller;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.core.io.ClassPathResource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/public/rsu-content")
@Tag(name = "Contenu RSU", description = "Contenu public migré depuis WordPress")
public class RsuContentController {
    private final JsonNode content;

    public RsuContentController(ObjectMapper objectMapper) throws IOException {
        // A missing or malformed file makes the constructor throw IOException, so the controller
        // bean cannot be created and startup fails.
        ClassPathResource resource = new ClassPathResource("data/rsu-wordpress-content.json");
        try (InputStream input = resource.getInputStream()) {
            this.content = objectMapper.readTree(input);
        }
    }

    @GetMapping
    @Operation(summary = "Contenu public du RSU", description = "Pages, actualités et documents issus de la migration WordPress")
    public ResponseEntity<JsonNode> getContent() {
        return ResponseEntity.ok(content);
    }
}
