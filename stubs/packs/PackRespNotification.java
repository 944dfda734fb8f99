// Stand-in for the ESN client library's notification pack; no member is used here.
package packs;

public class PackRespNotification {
}
