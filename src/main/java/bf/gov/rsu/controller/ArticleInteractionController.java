/*
 * Exposes likes and comments on articles identified by a string key: routes under /public carry no
 * @PreAuthorize check, while routes under /admin require the ADMIN or SUPER_ADMIN role. Every
 * handler delegates to ArticleInteractionService and wraps its result in a 200 response, except
 * deletion, which answers 204 with no body. Comments created through the public route are then
 * listed, counted and moderated through the admin routes.
 */
package bf.gov.rsu.controller;

import bf.gov.rsu.dto.ArticleCommentDTO;
import bf.gov.rsu.dto.ArticleInteractionDTO;
import bf.gov.rsu.dto.ArticleLikeRequest;
import bf.gov.rsu.entity.ArticleCommentStatus;
import bf.gov.rsu.security.UserDetailsImpl;
import bf.gov.rsu.service.ArticleInteractionService;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/article-interactions")
public class ArticleInteractionController {

    private final ArticleInteractionService service;

    public ArticleInteractionController(ArticleInteractionService service) {
        this.service = service;
    }

    @GetMapping("/public/{articleKey}")
    public ResponseEntity<ArticleInteractionDTO> getPublic(
            @PathVariable String articleKey,
            @RequestParam(required = false) String visitorKey
    ) {
        // visitorKey is optional and is passed to the service as null when the query parameter is
        // absent.
        return ResponseEntity.ok(service.getPublic(articleKey, visitorKey));
    }

    @PostMapping("/public/{articleKey}/like")
    public ResponseEntity<ArticleInteractionDTO> toggleLike(
            @PathVariable String articleKey,
            @Valid @RequestBody ArticleLikeRequest request
    ) {
        // The article title and visitor key come from the validated JSON body; the service returns
        // the updated interaction state, which is sent back as is.
        return ResponseEntity.ok(service.toggleLike(articleKey, request.getArticleTitle(), request.getVisitorKey()));
    }

    @PostMapping("/public/comments")
    public ResponseEntity<Map<String, Object>> createComment(@Valid @RequestBody ArticleCommentDTO dto) {
        ArticleCommentDTO saved = service.createComment(dto);
        // Map.of rejects null values, so the saved comment must carry a generated id or this line
        // throws before any response is written.
        return ResponseEntity.ok(Map.of(
                "success", true,
                "id", saved.getId(),
                "message", "Votre commentaire a été envoyé et sera visible après validation."
        ));
    }

    @GetMapping("/admin/comments")
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<List<ArticleCommentDTO>> getAdminComments(
            @RequestParam(required = false) ArticleCommentStatus status
    ) {
        // Without a status parameter the service receives null; a value matching no
        // ArticleCommentStatus constant fails binding before the service runs.
        return ResponseEntity.ok(service.getAdminComments(status));
    }

    @GetMapping("/admin/comments/pending-count")
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<Map<String, Long>> pendingCount() {
        return ResponseEntity.ok(Map.of("count", service.countPending()));
    }

    @PutMapping("/admin/comments/{id}/status")
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<ArticleCommentDTO> moderate(
            @PathVariable Long id,
            @RequestParam ArticleCommentStatus status,
            @AuthenticationPrincipal UserDetailsImpl user
    ) {
        // The moderator's username from the authenticated principal is handed to the service along
        // with the new status.
        return ResponseEntity.ok(service.moderate(id, status, user.getUsername()));
    }

    @DeleteMapping("/admin/comments/{id}")
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<Void> delete(@PathVariable Long id) {
        service.delete(id);
        return ResponseEntity.noContent().build();
    }
}
