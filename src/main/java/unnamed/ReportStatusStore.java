package unnamed;

/**
 * Keeps the time each client report was last sent.
 */
public interface ReportStatusStore {
    void saveReportTime(String key, long time);
}
