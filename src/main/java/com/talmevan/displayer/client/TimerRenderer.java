package com.talmevan.displayer.client;

import com.talmevan.displayer.client.utils.ColorUtil;
import com.talmevan.displayer.network.TimerCreatePayload;
import com.talmevan.displayer.network.TimerExpiredPayload;
import com.talmevan.displayer.network.TimerRemovePayload;
import com.talmevan.displayer.network.TimerSyncPayload;
import com.talmevan.displayer.network.TimerUpdatePayload;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;

/**
 * TimerRenderer - Sistema de renderizado de timers en el cliente.
 * Maneja todos los estilos de visualización: texto, barra, círculo, compacto.
 */
@Environment(EnvType.CLIENT)
public class TimerRenderer {
    
    /**
     * Keyed by timer id. The concurrent map lets packet handlers and the render loop's own removal
     * run alongside iteration over values().
     */
    private final Map<String, ClientTimer> activeTimers = new ConcurrentHashMap<>();
    /**
     * Taken from the singleton at construction, so this renderer is created on the client side.
     */
    private final class_310 client = class_310.method_1551();
    
    /**
     * Renderizar todos los timers activos.
     * 
     * @param context El contexto de dibujo
     * @param tickDelta El delta de ticks
     */
    public void render(class_332 context, float tickDelta) {
        if (activeTimers.isEmpty()) {
            return;
        }
        
        // Renderizar cada timer visible
        for (ClientTimer timer : activeTimers.values()) {
            if (timer.isVisible()) {
                renderTimer(context, timer, tickDelta);
            }
        }
    }
    
    /**
     * Renderizar un timer específico.
     */
    private void renderTimer(class_332 context, ClientTimer timer, float tickDelta) {
        long remaining = timer.getRemainingMillis();
        
        // Si el timer está terminado y no está pausado, removerlo
        if (remaining <= 0 && !timer.isPaused()) {
            activeTimers.remove(timer.getId());
            return;
        }
        
        // Si está terminado pero pausado, mostrar mensaje de fin
        if (remaining <= 0 && timer.isPaused()) {
            renderExpiredPausedTimer(context, timer);
            return;
        }
        
        // Calcular posición en pantalla
        double x = (timer.getX() / 100.0) * client.method_22683().method_4486();
        double y = (timer.getY() / 100.0) * client.method_22683().method_4502();
        
        // Preparar el texto del mensaje
        String timeText = formatTime(remaining);
        
        // Reemplazar placeholders en el mensaje
        String displayText = timer.getMessage().replace("{time}", timeText);
        
        // Reemplazar placeholder para mostrar solo minutos y segundos en formato MM:SS
        String minutesSeconds = formatTimeMMSS(remaining);
        // Minutes are not capped at 60 here, so 2h5m shows 125:00.
        displayText = displayText.replace("{mm:ss}", minutesSeconds);
        
        // Agregar placeholders para componentes individuales
        long seconds = remaining / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        
        displayText = displayText.replace("{dd}", String.valueOf(days));
        // {hh} and {mm} wrap at 24 and 60 while {dd} holds whole days. Only {ss} is zero-padded.
        displayText = displayText.replace("{hh}", String.valueOf(hours % 24));
        displayText = displayText.replace("{mm}", String.valueOf(minutes % 60));
        displayText = displayText.replace("{ss}", String.format("%02d", seconds % 60));
        
        // Procesar el mensaje completo con códigos de color y gradientes
        class_2561 processedText = ColorUtil.color(displayText);
        
        // Renderizar según el estilo
        switch (timer.getStyle().toLowerCase()) {
            case "text" -> renderTextStyle(context, processedText, x, y, timer);
            case "bar" -> renderBarStyle(context, processedText, remaining, timer.getTotalDuration(), x, y, timer);
            // Circle ignores the message and shows only MM:SS.
            case "circle" -> renderCircleStyle(context, remaining, timer.getTotalDuration(), x, y, timer);
            // Compact uses the raw timeText without colour processing.
            case "compact" -> renderCompactStyle(context, timeText, x, y, timer);
            default -> renderTextStyle(context, processedText, x, y, timer);
        }
    }
    
    /**
     * Renderizar en estilo texto (solo el mensaje del usuario).
     */
    private void renderTextStyle(class_332 context, class_2561 text, double x, double y, ClientTimer timer) {
        class_327 textRenderer = client.field_1772;
        
        // Aplicar escala
        double scale = timer.getScale();
        // Width and height are scaled for centering and the background, and the text is drawn at
        // the same scale.
        int textWidth = (int)(textRenderer.method_27525(text) * scale);
        int textHeight = (int)(textRenderer.field_2000 * scale);
        
        // Aplicar offset
        int textX = (int)x - (textWidth / 2);
        int textY = (int)y - (textHeight / 2);
        
        // Fondo si está habilitado
        if (timer.hasBackground()) {
            int backgroundColor = 0x80000000; // Negro semi-transparente
            int padding = (int)(4 * scale); // Padding escalado
            context.method_25294(textX - padding, textY - padding, textX + textWidth + padding, textY + textHeight + padding, backgroundColor);
        }
        
        MissionRenderer.drawScaledText(context, textRenderer, text, textX, textY, getMinecraftColor(timer.getParsedColor()), false, (float) scale);
    }
    
    /**
     * Renderizar en estilo barra de progreso.
     */
    private void renderBarStyle(class_332 context, class_2561 text, long remaining, long total, double x, double y, ClientTimer timer) {
        // remaining/total is 1 at start and falls to 0. A total of 0 gives Infinity, and the casts
        // below then clamp to Integer.MAX_VALUE. A remaining time above total overflows the bar.
        double progress = (double) remaining / total;
        
        // Aplicar escala
        double scale = timer.getScale();
        int baseBarWidth = 200;
        int baseBarHeight = 20;
        int barWidth = (int)(baseBarWidth * scale);
        int barHeight = (int)(baseBarHeight * scale);
        
        // Fondo de la barra
        context.method_25294((int)x, (int)y, (int)x + barWidth, (int)y + barHeight, 0xFF333333);
        
        // Barra de progreso
        int progressWidth = (int) (barWidth * progress);
        int color = getProgressColor(progress);
        context.method_25294((int)x, (int)y, (int)x + progressWidth, (int)y + barHeight, color);
        
        // Texto centrado
        class_327 textRenderer = client.field_1772;
        // Centering uses the scaled width, and the text is drawn at that scale.
        int textX = (int)x + (barWidth / 2) - (int)(textRenderer.method_27525(text) * scale) / 2;
        int textY = (int)y + (barHeight / 2) - (int)(textRenderer.field_2000 * scale) / 2;
        
        MissionRenderer.drawScaledText(context, textRenderer, text, textX, textY, 0xFFFFFFFF, false, (float) scale);
    }
    
    /**
     * Renderizar en estilo círculo de progreso.
     */
    private void renderCircleStyle(class_332 context, long remaining, long total, double x, double y, ClientTimer timer) {
        double progress = (double) remaining / total;
        
        // Radio del círculo escalado
        double scale = timer.getScale();
        int baseRadius = 25;
        int radius = (int)(baseRadius * scale);
        
        // Círculo exterior (borde gris claro), drawn first since drawCircle fills its interior
        drawCircle(context, x, y, radius + 1, 0xFF555555);
        
        // Círculo de fondo (gris oscuro)
        drawCircle(context, x, y, radius, 0xFF2A2A2A);
        
        // Círculo de progreso (COLOREADO) - más grueso
        int thickness = Math.max(2, (int)(3 * scale)); // Grosor escalado
        // Draws from radius-2 inward thickness times, so the arc stays inside the filled disk.
        drawThickProgressArc(context, x, y, radius - 2, progress, getProgressColor(progress), thickness);
        
        // Texto centrado dentro del círculo - Solo minutos:segundos usando la escala
        String timeText = formatTimeMMSS(remaining);
        class_327 textRenderer = client.field_1772;
        int textWidth = (int)(textRenderer.method_1727(timeText) * scale);
        int textHeight = (int)(textRenderer.field_2000 * scale);
        int textX = (int)x - (textWidth / 2);
        int textY = (int)y - (textHeight / 2);
        
        // Aplicar color del timer
        int textColor = getMinecraftColor(timer.getParsedColor());
        MissionRenderer.drawScaledText(context, textRenderer, class_2561.method_30163(timeText), textX, textY, textColor, false, (float) scale);
    }
    
    /**
     * Renderizar en estilo compacto.
     */
    private void renderCompactStyle(class_332 context, String timeText, double x, double y, ClientTimer timer) {
        class_327 textRenderer = client.field_1772;
        
        // Aplicar escala
        double scale = timer.getScale();
        int textWidth = (int)(textRenderer.method_1727(timeText) * scale);
        int textHeight = (int)(textRenderer.field_2000 * scale);
        int textX = (int)x - (textWidth / 2);
        int textY = (int)y - (textHeight / 2);
        
        // Fondo compacto si está habilitado
        if (timer.hasBackground()) {
            int backgroundColor = 0x80000000; // Negro semi-transparente
            int padding = (int)(2 * scale); // Padding escalado
            context.method_25294(textX - padding, textY - padding, textX + textWidth + padding, textY + textHeight + padding, backgroundColor);
        }
        
        // Texto compacto
        int textColor = getMinecraftColor(timer.getParsedColor());
        MissionRenderer.drawScaledText(context, textRenderer, class_2561.method_30163(timeText), textX, textY, textColor, false, (float) scale);
    }
    
    /**
     * Renderizar timer que ha expirado pero está pausado.
     */
    private void renderExpiredPausedTimer(class_332 context, ClientTimer timer) {
        // Aplicar escala si es necesario
        double scale = timer.getScale();
        double x = (timer.getX() / 100.0) * client.method_22683().method_4486();
        double y = (timer.getY() / 100.0) * client.method_22683().method_4502();
        
        class_327 textRenderer = client.field_1772;
        // §c is a red formatting code, so the colour argument below is overridden for the styled
        // text.
        class_2561 expiredText = class_2561.method_30163("\u00a7c[PAUSADO] EXPIRADO");
        
        int textWidth = (int)(textRenderer.method_27525(expiredText) * scale);
        int textHeight = (int)(textRenderer.field_2000 * scale);
        int textX = (int)x - (textWidth / 2);
        int textY = (int)y - (textHeight / 2);
        
        // Fondo gris semi-transparente para el estado expirado
        int backgroundColor = 0x80666666;
        int padding = (int)(6 * scale); // Padding escalado
        context.method_25294(textX - padding, textY - padding, textX + textWidth + padding, textY + textHeight + padding, backgroundColor);
        
        MissionRenderer.drawScaledText(context, textRenderer, expiredText, textX, textY, 0xFFFF4444, false, (float) scale);
    }
    
    /**
     * Convertir java.awt.Color a color de Minecraft.
     */
    private int getMinecraftColor(Color color) {
        // Returns the colour opaque. Callers pass this straight to text draws.
        return 0xFF000000 | (color.getRed() << 16) | (color.getGreen() << 8) | color.getBlue();
    }
    
    /**
     * Obtener color basado en el progreso (verde -> amarillo -> rojo).
     */
    private int getProgressColor(double progress) {
        // Above 60% left is green, above 30% is yellow, and 30% or less is red. Exactly 0.6 counts
        // as yellow.
        if (progress > 0.6) {
            return 0xFF00FF00; // Verde
        } else if (progress > 0.3) {
            return 0xFFFFFF00; // Amarillo
        } else {
            return 0xFFFF0000; // Rojo
        }
    }
    
    /**
     * Formatear tiempo en milisegundos a string legible.
     */
    private String formatTime(long millis) {
        // Seconds are truncated, so 59999ms shows as "59s" and 3600000ms as "1h 0m 0s".
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        
        if (hours > 0) {
            return hours + "h " + (minutes % 60) + "m " + (seconds % 60) + "s";
        } else if (minutes > 0) {
            return minutes + "m " + (seconds % 60) + "s";
        } else {
            return seconds + "s";
        }
    }
    
    /**
     * Formatear tiempo en formato MM:SS (solo minutos y segundos).
     */
    private String formatTimeMMSS(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        return String.format("%02d:%02d", minutes, seconds % 60);
    }
    
    /**
     * Dibujar un círculo.
     */
    private void drawCircle(class_332 context, double centerX, double centerY, int radius, int color) {
        int x = (int) centerX;
        int y = (int) centerY;
        
        // Algoritmo simple de círculo
        int d = 3 - 2 * radius;
        int cx = 0;
        int cy = radius;
        
        // Stops once an octant is covered. The 8 mirrored points draw the full outline.
        while (cx <= cy) {
            // Dibujar 8 puntos del círculo
            drawCirclePixel(context, x + cx, y + cy, color);
            drawCirclePixel(context, x + cx, y - cy, color);
            drawCirclePixel(context, x - cx, y + cy, color);
            drawCirclePixel(context, x - cx, y - cy, color);
            drawCirclePixel(context, x + cy, y + cx, color);
            drawCirclePixel(context, x + cy, y - cx, color);
            drawCirclePixel(context, x - cy, y + cx, color);
            drawCirclePixel(context, x - cy, y - cx, color);
            
            if (d < 0) {
                d = d + 4 * cx + 6;
            } else {
                d = d + 4 * (cx - cy) + 10;
                cy--;
            }
            cx++;
        }
        
        // Rellenar el interior del círculo
        fillCircleInterior(context, x, y, radius, color);
    }
    
    /**
     * Dibujar un pixel del círculo.
     */
    private void drawCirclePixel(class_332 context, int x, int y, int color) {
        context.method_25294(x, y, x + 1, y + 1, color);
    }
    
    /**
     * Rellenar el interior del círculo.
     */
    private void fillCircleInterior(class_332 context, int centerX, int centerY, int radius, int color) {
        for (int y = -radius; y <= radius; y++) {
            // Half-width of the scanline. For r=25 and y=15, sqrt(625-225) = 20.
            int dx = (int) Math.sqrt(radius * radius - y * y);
            context.method_25294(centerX - dx, centerY + y, centerX + dx + 1, centerY + y + 1, color);
        }
    }
    
    /**
     * Dibujar un arco de progreso.
     */
    private void drawProgressArc(class_332 context, double centerX, double centerY, int radius, double progress, int color) {
        int x = (int) centerX;
        int y = (int) centerY;
        double startAngle = 0;
        // Angle 0 points along +X and the arc sweeps with increasing angle. Screen Y grows
        // downward, so on screen this is clockwise from 3 o'clock.
        double endAngle = 2 * Math.PI * progress;
        
        // Dibujar el arco desde 0 hasta el progreso actual
        int steps = Math.max(20, (int) (360 * progress)); // Más pasos para arcos más grandes
        double prevPx = x + Math.cos(startAngle) * radius;
        double prevPy = y + Math.sin(startAngle) * radius;
        
        for (int i = 1; i <= steps; i++) {
            double angle = startAngle + (endAngle * i / steps);
            double px = x + Math.cos(angle) * radius;
            double py = y + Math.sin(angle) * radius;
            
            // Conectar con el punto anterior
            drawLine(context, (int) prevPx, (int) prevPy, (int) px, (int) py, color);
            
            prevPx = px;
            prevPy = py;
        }
    }
    
    /**
     * Dibujar un arco de progreso con grosor personalizado.
     */
    private void drawThickProgressArc(class_332 context, double centerX, double centerY, int radius, double progress, int color, int thickness) {
        // Dibujar múltiples arcos con diferentes radios para crear grosor
        for (int t = 0; t < thickness; t++) {
            // Each pass shrinks the radius by 1 to build the arc's thickness inward.
            int currentRadius = radius - t;
            drawProgressArc(context, centerX, centerY, currentRadius, progress, color);
        }
    }
    
    /**
     * Dibujar una línea entre dos puntos.
     */
    private void drawLine(class_332 context, int x1, int y1, int x2, int y2, int color) {
        // Algoritmo de Bresenham simplificado
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int sx = x1 < x2 ? 1 : -1;
        int sy = y1 < y2 ? 1 : -1;
        int err = dx - dy;
        
        while (true) {
            context.method_25294(x1, y1, x1 + 1, y1 + 1, color);
            
            // Stops on exact arrival. The steps below always move toward (x2, y2), so the loop
            // ends.
            if (x1 == x2 && y1 == y2) break;
            
            int e2 = 2 * err;
            if (e2 > -dy) {
                err -= dy;
                x1 += sx;
            }
            if (e2 < dx) {
                err += dx;
                y1 += sy;
            }
        }
    }
    
    /**
     * Manejo de paquetes de red.
     */
    public void handleTimerCreate(TimerCreatePayload payload) {
        ClientTimer timer = new ClientTimer(
            payload.id(),
            payload.message(),
            payload.endTime(),
            payload.startTime(),
            payload.x(),
            payload.y(),
            payload.scale(),
            payload.style(),
            payload.color(),
            payload.visible()
        );
        // put replaces a timer with the same id.
        activeTimers.put(payload.id(), timer);
    }
    
    public void handleTimerUpdate(TimerUpdatePayload payload) {
        // Updates for unknown ids are ignored. An update can resume or pause a timer and change
        // its end time.
        ClientTimer timer = activeTimers.get(payload.id());
        if (timer != null) {
            timer.updateEndTime(payload.endTime());
            timer.setPaused(payload.paused());
        }
    }
    
    public void handleTimerRemove(TimerRemovePayload payload) {
        // allTimers takes precedence, and id is then not read.
        if (payload.allTimers()) {
            activeTimers.clear();
        } else {
            activeTimers.remove(payload.id());
        }
    }
    
    public void handleTimerSync(TimerSyncPayload payload) {
        // Clearing first makes the sync list authoritative. Timers not in it disappear.
        activeTimers.clear();
        for (TimerCreatePayload timerPayload : payload.timers()) {
            handleTimerCreate(timerPayload);
        }
    }
    
    public void handleTimerExpired(TimerExpiredPayload payload) {
        // Reproducir sonido de notificación
        playNotificationSound();
    }
    
    /**
     * Reproducir sonido de notificación cuando un timer expira.
     */
    private void playNotificationSound() {
        // The sound is skipped while no player exists. The payload content is not used.
        if (client.field_1724 != null) {
            client.method_1483().method_4873(class_1109.method_4758(class_3417.field_17265, 1.0F));
        }
    }
    
    /**
     * Obtener información de debug sobre los timers activos.
     */
    public String getStats() {
        return String.format("Active timers: %d", activeTimers.size());
    }

    /**
     * Elimina todos los timers
     */
    public void clearAll() {
        activeTimers.clear();
    }
}
