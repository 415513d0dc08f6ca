package payload;

/**
 * 消息中 append 部分的扩展负荷
 */
public class AppendPayload {
}
