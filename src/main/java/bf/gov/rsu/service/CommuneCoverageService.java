/*
 * Keeps the coverage state of each commune (NOT_COVERED, IN_PROGRESS or COVERED, with a household
 * count and coverage date) and writes history rows when it changes. Administrators change one
 * commune through update or many through importExcel. The import reads the first sheet of a
 * workbook, matches each row to a commune by normalized name, and marks the matched ones COVERED
 * with today's date. Names, search terms and column titles are all compared through normalize.
 * Status reads go through effectiveStatus so rows with a null status still resolve.
 * getPublicCoverage computes the public totals and also the figures returned after an import.
 */
package bf.gov.rsu.service;

import bf.gov.rsu.dto.CommuneCoverageDTO;
import bf.gov.rsu.dto.CoverageHistoryDTO;
import bf.gov.rsu.dto.CoverageImportResultDTO;
import bf.gov.rsu.dto.CoverageSummaryDTO;
import bf.gov.rsu.dto.CoverageUpdateRequest;
import bf.gov.rsu.entity.CommuneCoverage;
import bf.gov.rsu.entity.CommuneCoverageHistory;
import bf.gov.rsu.entity.CoverageStatus;
import bf.gov.rsu.exception.BadRequestException;
import bf.gov.rsu.exception.ResourceNotFoundException;
import bf.gov.rsu.repository.CommuneCoverageHistoryRepository;
import bf.gov.rsu.repository.CommuneCoverageRepository;

import java.io.IOException;
import java.text.Normalizer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
@Transactional
public class CommuneCoverageService {

    private final CommuneCoverageRepository repository;
    private final CommuneCoverageHistoryRepository historyRepository;

    public CommuneCoverageService(CommuneCoverageRepository repository,
                                  CommuneCoverageHistoryRepository historyRepository) {
        this.repository = repository;
        this.historyRepository = historyRepository;
    }

    /**
     * Totals are derived from the DTO list, so they use the effective status. Households are
     * summed for COVERED communes only, and null counts are skipped; IN_PROGRESS households are
     * not added.
     */
    @Transactional(readOnly = true)
    public CoverageSummaryDTO getPublicCoverage() {
        List<CommuneCoverageDTO> communes = repository.findAllByOrderByRegionAscProvinceAscNameAsc().stream()
                .map(this::toDto).toList();
        long covered = communes.stream().filter(item -> item.getStatus() == CoverageStatus.COVERED).count();
        long inProgress = communes.stream().filter(item -> item.getStatus() == CoverageStatus.IN_PROGRESS).count();
        long households = communes.stream()
                .filter(item -> item.getStatus() == CoverageStatus.COVERED)
                .map(CommuneCoverageDTO::getHouseholds)
                .filter(Objects::nonNull)
                .mapToLong(Long::longValue)
                .sum();

        return CoverageSummaryDTO.builder()
                .totalCommunes(communes.size())
                .coveredCommunes(covered)
                .inProgressCommunes(inProgress)
                .coveredHouseholds(households)
                .communes(communes)
                .build();
    }

    /**
     * Filtering happens in memory after loading all communes. The covered filter compares the
     * stored covered flag, not the effective status, and a null covered keeps all rows. The query
     * must appear inside the normalized name, province or region, so "Ménage-2" and "menage 2"
     * both become "menage2". An empty or null query keeps everything.
     */
    @Transactional(readOnly = true)
    public List<CommuneCoverageDTO> getAll(String query, Boolean covered) {
        String normalizedQuery = normalize(query);
        return repository.findAllByOrderByRegionAscProvinceAscNameAsc().stream()
                .filter(item -> covered == null || covered.equals(item.getCovered()))
                .filter(item -> normalizedQuery.isEmpty()
                        || normalize(item.getName()).contains(normalizedQuery)
                        || normalize(item.getProvince()).contains(normalizedQuery)
                        || normalize(item.getRegion()).contains(normalizedQuery))
                .map(this::toDto)
                .toList();
    }

    /**
     * The covered flag is kept in step with the status and is true only for COVERED. Households
     * and coverage date from the request are kept for COVERED and IN_PROGRESS but cleared for
     * NOT_COVERED. A history row is written on every call, even if nothing changed.
     */
    public CommuneCoverageDTO update(Long id, CoverageUpdateRequest request, String username) {
        CommuneCoverage commune = repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException("Commune", "id", id));
        CoverageStatus status = request.getStatus();
        commune.setStatus(status);
        commune.setCovered(status == CoverageStatus.COVERED);
        commune.setHouseholds(status != CoverageStatus.NOT_COVERED ? request.getHouseholds() : null);
        commune.setCoverageDate(status != CoverageStatus.NOT_COVERED ? request.getCoverageDate() : null);
        commune.setUpdatedBy(username);

        CommuneCoverage saved = repository.save(commune);
        historyRepository.save(toHistory(saved, username));
        return toDto(saved);
    }

    /**
     * The existence check turns an unknown commune into ResourceNotFoundException rather than an
     * empty list. At most the 20 latest history rows are returned, and covered is recomputed from
     * the stored status.
     */
    @Transactional(readOnly = true)
    public List<CoverageHistoryDTO> getHistory(Long communeId) {
        if (!repository.existsById(communeId)) {
            throw new ResourceNotFoundException("Commune", "id", communeId);
        }
        return historyRepository.findTop20ByCommuneIdOrderByChangedAtDesc(communeId).stream()
                .map(item -> CoverageHistoryDTO.builder()
                        .covered(item.getStatus() == CoverageStatus.COVERED)
                        .status(item.getStatus())
                        .households(item.getHouseholds())
                        .coverageDate(item.getCoverageDate())
                        .changedBy(item.getChangedBy())
                        .changedAt(item.getChangedAt())
                        .build())
                .toList();
    }

    /**
     * Matching is all or nothing. If any row names an unknown or ambiguous commune, the exception
     * is thrown before any entity is modified.
     */
    public CoverageImportResultDTO importExcel(MultipartFile file, boolean resetMissing, String username)
            throws IOException {
        if (file == null || file.isEmpty()) {
            throw new BadRequestException("Veuillez sélectionner un fichier Excel.");
        }

        List<ImportRow> rows = readWorkbook(file);
        List<CommuneCoverage> all = repository.findAll();
        // The snapshot is taken before any setter runs, because the loaded entities are changed in
        // place below. It is compared afterwards to decide which communes get a history row.
        Map<Long, CoverageState> previous = all.stream()
                .collect(Collectors.toMap(CommuneCoverage::getId,
                        item -> new CoverageState(effectiveStatus(item), item.getHouseholds(),
                                item.getCoverageDate())));
        Map<String, List<CommuneCoverage>> byName = all.stream()
                .collect(Collectors.groupingBy(item -> normalize(item.getName())));

        // Keyed by commune id, so two rows resolving to the same commune leave only the later row.
        // As a result, importedRows counts distinct communes rather than sheet rows.
        Map<Long, ImportRow> matched = new LinkedHashMap<>();
        List<String> missing = new ArrayList<>();
        for (ImportRow row : rows) {
            CommuneCoverage commune = matchCommune(row.name(), byName);
            if (commune == null) {
                missing.add(row.name());
            } else {
                matched.put(commune.getId(), row);
            }
        }
        if (!missing.isEmpty()) {
            throw new BadRequestException("Communes non reconnues : " + String.join(", ", missing));
        }

        // With resetMissing, every commune is first reset to NOT_COVERED, so communes absent from
        // the file lose their coverage. Without it, they keep their current state and only matched
        // communes change.
        if (resetMissing) {
            all.forEach(commune -> {
                commune.setCovered(false);
                commune.setStatus(CoverageStatus.NOT_COVERED);
                commune.setHouseholds(null);
                commune.setCoverageDate(null);
                commune.setUpdatedBy(username);
            });
        }

        LocalDate importDate = LocalDate.now();
        Map<Long, CommuneCoverage> byId = all.stream()
                .collect(Collectors.toMap(CommuneCoverage::getId, Function.identity()));
        // Matched communes are set after the reset, so they end up COVERED with the file's
        // household count and today's date.
        matched.forEach((id, row) -> {
            CommuneCoverage commune = byId.get(id);
            commune.setCovered(true);
            commune.setStatus(CoverageStatus.COVERED);
            commune.setHouseholds(row.households());
            commune.setCoverageDate(importDate);
            commune.setUpdatedBy(username);
        });
        repository.saveAll(all);
        // A history row is written only when the status, households or coverage date differ from
        // the snapshot. Example: a commune already COVERED with 500 households dated today,
        // imported again with 500, gets no new row. A covered commune cleared by resetMissing has
        // its change to NOT_COVERED recorded.
        all.stream()
                .filter(item -> !previous.get(item.getId()).equals(new CoverageState(effectiveStatus(item),
                        item.getHouseholds(), item.getCoverageDate())))
                .map(item -> toHistory(item, username))
                .forEach(historyRepository::save);

        // The summary is recomputed from the repository after saving, so the counts include
        // communes not present in the file.
        CoverageSummaryDTO summary = getPublicCoverage();
        return CoverageImportResultDTO.builder()
                .importedRows(matched.size())
                .coveredCommunes((int) summary.getCoveredCommunes())
                .coveredHouseholds(summary.getCoveredHouseholds())
                .replacedPreviousCoverage(resetMissing)
                .build();
    }

    /**
     * The first row of the first sheet is the header, and every later row up to the last row
     * number is read.
     */
    private List<ImportRow> readWorkbook(MultipartFile file) throws IOException {
        try (Workbook workbook = WorkbookFactory.create(file.getInputStream())) {
            Sheet sheet = workbook.getSheetAt(0);
            DataFormatter formatter = new DataFormatter(Locale.FRENCH);
            Row header = sheet.getRow(sheet.getFirstRowNum());
            if (header == null) {
                throw new BadRequestException("Le fichier Excel est vide.");
            }

            int communeColumn = -1;
            int householdsColumn = -1;
            // A column is picked when its normalized title contains "commune" or "menage"; for
            // example, "Nombre de ménage" becomes "nombredemenage" and matches. If several titles
            // match, the rightmost one wins.
            for (Cell cell : header) {
                String title = normalize(formatter.formatCellValue(cell));
                if (title.contains("commune")) {
                    communeColumn = cell.getColumnIndex();
                }
                if (title.contains("menage")) {
                    householdsColumn = cell.getColumnIndex();
                }
            }
            if (communeColumn < 0 || householdsColumn < 0) {
                throw new BadRequestException(
                        "Colonnes attendues : « Commune » et « Nombre de ménage ».");
            }

            List<ImportRow> rows = new ArrayList<>();
            for (int index = header.getRowNum() + 1; index <= sheet.getLastRowNum(); index++) {
                Row row = sheet.getRow(index);
                if (row == null) {
                    continue;
                }
                // Rows with no name, or whose name normalizes to "vide", are skipped instead of
                // failing.
                String name = formatter.formatCellValue(row.getCell(communeColumn)).trim();
                if (name.isBlank() || normalize(name).equals("vide")) {
                    continue;
                }
                Cell householdsCell = row.getCell(householdsColumn);
                // Numeric cells, and formulas whose cached result is numeric, are rounded to a
                // whole number, so 1234.6 becomes 1235. Other cells are formatted as text and
                // stripped of every non-digit, so "1 234 ménages" becomes "1234".
                boolean numeric = householdsCell != null && (householdsCell.getCellType() == CellType.NUMERIC
                        || householdsCell.getCellType() == CellType.FORMULA
                        && householdsCell.getCachedFormulaResultType() == CellType.NUMERIC);
                String householdsText = numeric ? String.valueOf(Math.round(householdsCell.getNumericCellValue()))
                        : formatter.formatCellValue(householdsCell).replaceAll("[^0-9]", "");
                if (householdsText.isBlank()) {
                    throw new BadRequestException("Nombre de ménages absent pour " + name + ".");
                }
                // Only the rounded numeric path can yield a leading minus sign, e.g. -5 from a
                // numeric cell, because stripped text never contains one.
                if (householdsText.startsWith("-")) {
                    throw new BadRequestException("Nombre de ménages invalide pour " + name + ".");
                }
                rows.add(new ImportRow(name, Long.parseLong(householdsText)));
            }
            if (rows.isEmpty()) {
                throw new BadRequestException("Aucune commune exploitable dans le fichier Excel.");
            }
            return rows;
        } catch (IllegalArgumentException exception) {
            // WorkbookFactory signals an unreadable file with IllegalArgumentException. A
            // NumberFormatException from parseLong is also a subclass, so it is reported with the
            // same message.
            throw new BadRequestException("Le fichier fourni n'est pas un classeur Excel valide.");
        }
    }

    /**
     * The normalized name is first checked against two fixed keys, which pick between communes
     * stored under "boussouma" by province. It is then rewritten through the alias table and
     * looked up by name. A name shared by several communes, or an unknown name, returns null and
     * is reported as unrecognized.
     */
    private CommuneCoverage matchCommune(String sourceName, Map<String, List<CommuneCoverage>> byName) {
        String key = normalize(sourceName);
        Map<String, String> aliases = Map.of(
                "arbole", "arbolle",
                "bony", "boni",
                "kokoloko", "kokologho",
                "sanga", "sangha");
        if (key.equals("boussoumacn")) {
            return findByProvince(byName.get("boussouma"), "Sanmatenga");
        }
        if (key.equals("boussouma")) {
            return findByProvince(byName.get("boussouma"), "Boulgou");
        }

        List<CommuneCoverage> candidates = byName.getOrDefault(aliases.getOrDefault(key, key), List.of());
        return candidates.size() == 1 ? candidates.get(0) : null;
    }

    /**
     * Returns null when no commune of that name exists or none lies in the given province.
     * Provinces are compared in normalized form.
     */
    private CommuneCoverage findByProvince(List<CommuneCoverage> candidates, String province) {
        if (candidates == null) {
            return null;
        }
        return candidates.stream()
                .filter(item -> normalize(item.getProvince()).equals(normalize(province)))
                .findFirst()
                .orElse(null);
    }

    /**
     * Trims and lowercases the text, decomposes accents with NFD, drops the combining marks, then
     * removes everything but a-z and 0-9. Null gives an empty string. Example: " Ménage-2 "
     * becomes "menage2".
     */
    private String normalize(Object value) {
        String text = Normalizer.normalize(String.valueOf(value == null ? "" : value).trim().toLowerCase(Locale.ROOT),
                Normalizer.Form.NFD);
        return text.replaceAll("\\p{M}", "").replaceAll("[^a-z0-9]+", "");
    }

    private CommuneCoverageDTO toDto(CommuneCoverage commune) {
        return CommuneCoverageDTO.builder()
                .id(commune.getId())
                .gadmId(commune.getGadmId())
                .name(commune.getName())
                .province(commune.getProvince())
                .region(commune.getRegion())
                .covered(effectiveStatus(commune) == CoverageStatus.COVERED)
                .status(effectiveStatus(commune))
                .households(commune.getHouseholds())
                .coverageDate(commune.getCoverageDate())
                .updatedBy(commune.getUpdatedBy())
                .updatedAt(commune.getUpdatedAt())
                .build();
    }

    /**
     * The covered column copies the stored flag, while status uses the effective status. changedAt
     * is not set here.
     */
    private CommuneCoverageHistory toHistory(CommuneCoverage commune, String username) {
        CommuneCoverageHistory history = new CommuneCoverageHistory();
        history.setCommuneId(commune.getId());
        history.setCommuneName(commune.getName());
        history.setCovered(commune.getCovered());
        history.setStatus(effectiveStatus(commune));
        history.setHouseholds(commune.getHouseholds());
        history.setCoverageDate(commune.getCoverageDate());
        history.setChangedBy(username);
        return history;
    }

    /**
     * One usable sheet row: the commune name as written and its household count.
     */
    private record ImportRow(String name, Long households) {}

    /**
     * Uses the stored status when present. Otherwise the status is derived from the covered flag,
     * which gives only COVERED or NOT_COVERED.
     */
    private CoverageStatus effectiveStatus(CommuneCoverage commune) {
        if (commune.getStatus() != null) {
            return commune.getStatus();
        }
        return Boolean.TRUE.equals(commune.getCovered())
                ? CoverageStatus.COVERED
                : CoverageStatus.NOT_COVERED;
    }

    /**
     * importExcel uses record equality over these three values to detect a change.
     */
    private record CoverageState(CoverageStatus status,
                                 Long households,
                                 LocalDate coverageDate) {}
}
