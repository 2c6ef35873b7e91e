/*
 * Serves article likes and comments. Public readers get the like count, whether their visitor key
 * has liked the article, and approved comments newest first. Administrators see every comment with
 * the author email and moderation fields. A like is toggled per article and visitor key, and
 * getPublic rebuilds the returned state after each toggle. New comments always start as PENDING
 * and reach the public list only after moderate sets them to APPROVED. The class-level transaction
 * covers writes, and the read methods narrow it to read-only.
 */
package bf.gov.rsu.service;

import bf.gov.rsu.dto.ArticleCommentDTO;
import bf.gov.rsu.dto.ArticleInteractionDTO;
import bf.gov.rsu.entity.ArticleComment;
import bf.gov.rsu.entity.ArticleCommentStatus;
import bf.gov.rsu.entity.ArticleLike;
import bf.gov.rsu.repository.ArticleCommentRepository;
import bf.gov.rsu.repository.ArticleLikeRepository;

import jakarta.persistence.EntityNotFoundException;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ArticleInteractionService {

    private final ArticleLikeRepository likeRepository;
    private final ArticleCommentRepository commentRepository;

    public ArticleInteractionService(ArticleLikeRepository likeRepository,
            ArticleCommentRepository commentRepository) {
        this.likeRepository = likeRepository;
        this.commentRepository = commentRepository;
    }

    /**
     * Only APPROVED comments are listed, so PENDING and REJECTED ones stay hidden from the public.
     * A null or blank visitor key short-circuits to liked = false without querying the like table.
     */
    @Transactional(readOnly = true)
    public ArticleInteractionDTO getPublic(String articleKey, String visitorKey) {
        List<ArticleCommentDTO> comments = commentRepository
                .findByArticleKeyAndStatusOrderByCreatedAtDesc(articleKey, ArticleCommentStatus.APPROVED)
                .stream()
                .map(this::toPublicDto)
                .toList();

        return ArticleInteractionDTO.builder()
                .likeCount(likeRepository.countByArticleKey(articleKey))
                .liked(visitorKey != null && !visitorKey.isBlank() &&
                        likeRepository.findByArticleKeyAndVisitorKey(articleKey, visitorKey).isPresent())
                .comments(comments)
                .build();
    }

    /**
     * Deletes the visitor's like if one exists for the article and otherwise saves a new one, so
     * two calls in a row return to the starting state. The response is built by getPublic inside
     * this same transaction, so the count already reflects the change.
     */
    public ArticleInteractionDTO toggleLike(String articleKey, String articleTitle, String visitorKey) {
        likeRepository.findByArticleKeyAndVisitorKey(articleKey, visitorKey)
                .ifPresentOrElse(likeRepository::delete, () -> {
                    ArticleLike like = new ArticleLike();
                    like.setArticleKey(articleKey);
                    like.setArticleTitle(articleTitle.trim());
                    like.setVisitorKey(visitorKey.trim());
                    likeRepository.save(like);
                });
        return getPublic(articleKey, visitorKey);
    }

    /**
     * The status sent in the DTO is ignored: every new comment is saved as PENDING. A null or
     * blank email is stored as null rather than as an empty string. The admin view is returned so
     * the caller sees the generated id and status.
     */
    public ArticleCommentDTO createComment(ArticleCommentDTO dto) {
        ArticleComment comment = new ArticleComment();
        comment.setArticleKey(dto.getArticleKey().trim());
        comment.setArticleTitle(dto.getArticleTitle().trim());
        comment.setAuthorName(dto.getAuthorName().trim());
        comment.setAuthorEmail(dto.getAuthorEmail() == null || dto.getAuthorEmail().isBlank()
                ? null : dto.getAuthorEmail().trim());
        comment.setContent(dto.getContent().trim());
        comment.setStatus(ArticleCommentStatus.PENDING);
        return toAdminDto(commentRepository.save(comment));
    }

    /**
     * A null status returns every comment regardless of state; otherwise only comments in that
     * state are returned. Both cases are ordered newest first.
     */
    @Transactional(readOnly = true)
    public List<ArticleCommentDTO> getAdminComments(ArticleCommentStatus status) {
        List<ArticleComment> comments = status == null
                ? commentRepository.findAllByOrderByCreatedAtDesc()
                : commentRepository.findByStatusOrderByCreatedAtDesc(status);
        return comments.stream().map(this::toAdminDto).toList();
    }

    @Transactional(readOnly = true)
    public long countPending() {
        return commentRepository.countByStatus(ArticleCommentStatus.PENDING);
    }

    /**
     * PENDING is refused, so moderation can only approve or reject. An already moderated comment
     * can be moderated again, which overwrites the moderator name and timestamp.
     */
    public ArticleCommentDTO moderate(Long id, ArticleCommentStatus status, String username) {
        if (status == ArticleCommentStatus.PENDING) {
            throw new IllegalArgumentException("Choisissez APPROVED ou REJECTED");
        }
        ArticleComment comment = commentRepository.findById(id)
                .orElseThrow(() -> new EntityNotFoundException("Commentaire introuvable"));
        comment.setStatus(status);
        comment.setModeratedBy(username);
        comment.setModeratedAt(LocalDateTime.now());
        return toAdminDto(commentRepository.save(comment));
    }

    /**
     * The existence check makes an unknown id fail with EntityNotFoundException instead of
     * returning silently.
     */
    public void delete(Long id) {
        if (!commentRepository.existsById(id)) {
            throw new EntityNotFoundException("Commentaire introuvable");
        }
        commentRepository.deleteById(id);
    }

    /**
     * Leaves out the author email and the moderator fields so they are absent from public
     * responses.
     */
    private ArticleCommentDTO toPublicDto(ArticleComment comment) {
        return ArticleCommentDTO.builder()
                .id(comment.getId())
                .articleKey(comment.getArticleKey())
                .articleTitle(comment.getArticleTitle())
                .authorName(comment.getAuthorName())
                .content(comment.getContent())
                .status(comment.getStatus())
                .createdAt(comment.getCreatedAt())
                .build();
    }

    private ArticleCommentDTO toAdminDto(ArticleComment comment) {
        return ArticleCommentDTO.builder()
                .id(comment.getId())
                .articleKey(comment.getArticleKey())
                .articleTitle(comment.getArticleTitle())
                .authorName(comment.getAuthorName())
                .authorEmail(comment.getAuthorEmail())
                .content(comment.getContent())
                .status(comment.getStatus())
                .moderatedBy(comment.getModeratedBy())
                .moderatedAt(comment.getModeratedAt())
                .createdAt(comment.getCreatedAt())
                .build();
    }
}
