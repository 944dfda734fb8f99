// Stand-in for the ESN client library's result pack; no member is used here.
package packs;

public class PackResult {
}
