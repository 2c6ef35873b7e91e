/*
 * Tests the commune coverage endpoints against the communes seeded at startup. The checks cover
 * the public summary totals, admin search, a single update with its history, and spreadsheet
 * imports built in memory by the workbook helper. The expected figures depend on that seed: 14
 * communes, 5 of them covered, totalling 28,640 households. Each test's changes are rolled back,
 * so every test starts from those figures.
 */
package bf.gov.rsu.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import bf.gov.rsu.entity.CommuneCoverage;
import bf.gov.rsu.repository.CommuneCoverageRepository;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

class CommuneCoverageControllerTest extends ApiTest {

    @Autowired
    private CommuneCoverageRepository repository;

    @Test
    void publicSummaryCountsTheSeededCommunes() throws Exception {
        // These totals come straight from the seed data and break if it changes.
        mvc.perform(get("/api/v1/coverage/public"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.totalCommunes").value(14))
                .andExpect(jsonPath("$.coveredCommunes").value(5))
                .andExpect(jsonPath("$.inProgressCommunes").value(0))
                .andExpect(jsonPath("$.coveredHouseholds").value(28640))
                .andExpect(jsonPath("$.communes[0].region").value("Boucle du Mouhoun"));
    }

    @Test
    void adminSearchIgnoresCaseAndAccentsAndFiltersOnCoverage() throws Exception {
        // The query matches regardless of case and accents. contains() checks order as well as
        // members, so the listing order is part of what is tested.
        mvc.perform(get("/api/v1/coverage/admin").param("query", "BOULKIEMDE").with(admin()))
                .andExpect(jsonPath("$[*].name", contains("Kokologho", "Koudougou")));
        // The same query with covered=false keeps only Koudougou, so Kokologho is covered in the
        // seed.
        mvc.perform(get("/api/v1/coverage/admin").param("query", "boulkiemdé").param("covered", "false").with(admin()))
                .andExpect(jsonPath("$[*].name", contains("Koudougou")));
    }

    @Test
    void updateIsRecordedInHistory() throws Exception {
        // The lookup uses the exact accented name as stored.
        Long id = idOf("Arbollé");
        // Setting IN_PROGRESS leaves covered false, and updatedBy takes the authenticated
        // username.
        mvc.perform(put("/api/v1/coverage/admin/" + id).with(admin()).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"status\":\"IN_PROGRESS\",\"households\":1200,\"coverageDate\":\"2026-11-02\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.covered").value(false))
                .andExpect(jsonPath("$.updatedBy").value("admin"));
        // This update adds exactly one history entry, recording the new status, the household
        // count and who made the change.
        mvc.perform(get("/api/v1/coverage/admin/" + id + "/history").with(admin()))
                .andExpect(jsonPath("$", hasSize(1)))
                .andExpect(jsonPath("$[0].status").value("IN_PROGRESS"))
                .andExpect(jsonPath("$[0].households").value(1200))
                .andExpect(jsonPath("$[0].changedBy").value("admin"));
        // The public in-progress count goes from 0 in the seed to 1.
        mvc.perform(get("/api/v1/coverage/public")).andExpect(jsonPath("$.inProgressCommunes").value(1));
        // An unknown id gives 404, with the id echoed in the message.
        mvc.perform(put("/api/v1/coverage/admin/99999").with(admin()).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"status\":\"COVERED\"}"))
                .andExpect(status().isNotFound())
                .andExpect(jsonPath("$.message").value("Commune introuvable (id : 99999)"));
    }

    @Test
    void importCoversListedCommunesAndResetsTheOthers() throws Exception {
        // A header row plus seven data rows. "1 250" is not all digits, so it becomes a text cell
        // the import must parse, and "=3000+300" is a formula whose cached value is 3300. Because
        // "Vide" has no household count, 6 rows are imported: 1250 + 3300 + 2100 + 5700 + 8000 +
        // 4000 = 24,350 households. The names differ from the stored spellings, e.g. "Arbole"
        // against "Arbollé", yet they are still matched.
        MockMultipartFile file = workbook("N°|Commune|Nombre de ménages", "1|Arbole|1 250", "2|Bony|=3000+300",
                "3|Boussouma CN|2100", "4|Boussouma|5700", "5|Kokoloko|8000", "6|Sanga|4000", "7|Vide|");
        mvc.perform(multipart("/api/v1/coverage/admin/import").file(file).param("resetMissing", "true").with(admin()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.importedRows").value(6))
                .andExpect(jsonPath("$.coveredCommunes").value(6))
                .andExpect(jsonPath("$.coveredHouseholds").value(24350));
        // Two communes are named Boussouma, so the province is used to tell them apart; the
        // Sanmatenga one gets the 2100 given on the "Boussouma CN" row.
        CommuneCoverage sanmatenga = repository.findAll().stream()
                .filter(item -> item.getName().equals("Boussouma") && item.getProvince().equals("Sanmatenga"))
                .findFirst().orElseThrow();
        assertEquals(2100L, sanmatenga.getHouseholds());
        // With resetMissing=true, Gaoua, which the file does not list, ends up uncovered.
        assertFalse(repository.findById(idOf("Gaoua")).orElseThrow().getCovered());
    }

    @Test
    void importWithUnknownCommuneOrMissingColumnChangesNothing() throws Exception {
        // A single unknown name rejects the whole file, even though the Boni row is valid, and the
        // message lists the unknown names.
        mvc.perform(multipart("/api/v1/coverage/admin/import")
                        .file(workbook("Commune|Nombre de ménages", "Boni|10", "Tougan|100"))
                        .param("resetMissing", "true").with(admin()))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Communes non reconnues : Tougan"));
        // A household column headed "Total" is not recognised, so the import is refused before any
        // row is read.
        mvc.perform(multipart("/api/v1/coverage/admin/import").file(workbook("Commune|Total", "Boni|10")).with(admin()))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Colonnes attendues : « Commune » et « Nombre de ménage »."));
        // "-10" matches the numeric pattern, so it is sent as a numeric cell, and the import
        // rejects it for being negative.
        mvc.perform(multipart("/api/v1/coverage/admin/import").file(workbook("Commune|Nombre de ménages", "Boni|-10"))
                        .with(admin()))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Nombre de ménages invalide pour Boni."));
        // The totals are still the seed's, so every refused import above changed nothing.
        mvc.perform(get("/api/v1/coverage/public"))
                .andExpect(jsonPath("$.coveredCommunes").value(5))
                .andExpect(jsonPath("$.coveredHouseholds").value(28640));
    }

    private Long idOf(String name) {
        // Returns the first exact name match in findAll order; it throws NoSuchElementException if
        // none exists, and with duplicate names it depends on that order.
        return repository.findAll().stream().filter(item -> item.getName().equals(name)).findFirst().orElseThrow().getId();
    }

    /** Les nombres deviennent des cellules numériques affichées avec deux décimales, les « = » des formules. */
    private static MockMultipartFile workbook(String... rows) throws IOException {
        try (Workbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = workbook.createSheet();
            CellStyle decimals = workbook.createCellStyle();
            // With this format, 2100 displays as "2,100.00", so the test shows the import reads
            // the numeric value rather than the displayed text.
            decimals.setDataFormat(workbook.createDataFormat().getFormat("#,##0.00"));
            for (int index = 0; index < rows.length; index++) {
                Row row = sheet.createRow(index);
                // The -1 limit keeps trailing empty strings, so "7|Vide|" yields an empty third
                // cell instead of only two cells.
                String[] cells = rows[index].split("\\|", -1);
                for (int column = 0; column < cells.length; column++) {
                    Cell cell = row.createCell(column);
                    // Only whole integers, optionally negative, become numbers; "1 250" and the
                    // header texts stay strings.
                    if (cells[column].matches("-?\\d+")) {
                        cell.setCellValue(Double.parseDouble(cells[column]));
                        cell.setCellStyle(decimals);
                    } else if (cells[column].startsWith("=")) {
                        cell.setCellFormula(cells[column].substring(1));
                    } else {
                        cell.setCellValue(cells[column]);
                    }
                }
            }
            // Stores each formula's computed result in the file, so "=3000+300" is saved with 3300
            // as its cached value for the import to read.
            workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
            workbook.write(out);
            // The part name "file" is the one the import endpoint reads.
            return new MockMultipartFile("file", "couverture.xlsx",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", out.toByteArray());
        }
    }
}
