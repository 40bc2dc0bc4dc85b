package solvalin.hymnapp;

/**
 * Video of a quote: QuoteDetails puts the same extras as the hymn's video screen.
 */
public class QuoteVideoActivity extends VideoActivity {
}
